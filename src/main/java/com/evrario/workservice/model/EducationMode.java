/*
 * Lists the education modes, written by Gson as the strings "1" to "4" through SerializedName.
 * getValue returns that code, and Companion.init turns a code back into a constant.
 */
package com.evrario.workservice.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public enum EducationMode {

    @SerializedName("1")
    FullTime("1"),

    @SerializedName("2")
    HanSHou("2"),

    @SerializedName("3")
    NightUniversity("3"),

    @SerializedName("4")
    SpareTime("4");

    public static final Companion Companion = new Companion(null);

    @NotNull
    private final String value;

    @NotNull
    public final String getValue() {
        return this.value;
    }

    private EducationMode(String value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Any string other than "1" to "4" gives null, so callers must check the result. A null
         * argument throws NullPointerException from the string switch.
         */
        public final EducationMode init(@NotNull String value) {
            switch (value) {
                case "1":
                    return FullTime;
                case "2":
                    return HanSHou;
                case "3":
                    return NightUniversity;
                case "4":
                    return SpareTime;
                default:
                    return null;
            }
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
