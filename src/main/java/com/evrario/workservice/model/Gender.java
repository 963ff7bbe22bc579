/*
 * Lists two gender codes, "1" and "2", mapped to and from JSON by Gson through SerializedName.
 * getValue returns the code, and Companion.init turns it back into a constant.
 */
package com.evrario.workservice.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum Gender {

    @SerializedName("1")
    Male("1"),

    @SerializedName("2")
    Female("2");

    public static final Companion Companion = new Companion(null);

    @NotNull
    private final String value;

    @NotNull
    public final String getValue() {
        return this.value;
    }

    private Gender(String value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        @Nullable
        public final Gender init(@NotNull String value) {
            switch(value) {
                case "1":
                    return Male;
                case "2":
                    return Female;
                default:
                    return null;
            }
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
