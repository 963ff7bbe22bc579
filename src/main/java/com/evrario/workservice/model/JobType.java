/*
 * Lists the job types coded "0" to "2", where "0" is the All constant beside full-time and
 * part-time. Gson maps them through SerializedName, and getValue returns the code.
 */
package com.evrario.workservice.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum JobType {

    @SerializedName("0")
    All("0"),

    @SerializedName("1")
    FullTime("1"),

    @SerializedName("2")
    PartTime("2");

    public static final Companion Companion = new Companion(null);

    @NotNull
    private final String value;

    @NotNull
    public final String getValue() {
        return this.value;
    }

    private JobType(String value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        @Nullable
        public final JobType init(@NotNull String value) {
            switch(value) {
                case "0":
                    return All;
                case "1":
                    return FullTime;
                case "2":
                    return PartTime;
                default:
                    return null;
            }
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
