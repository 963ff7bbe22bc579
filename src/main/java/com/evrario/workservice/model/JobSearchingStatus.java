/*
 * Lists the job-search states coded "1" to "3", which Gson maps through SerializedName. getValue
 * returns the code, and Companion.init parses a code back into a constant.
 */
package com.evrario.workservice.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public enum JobSearchingStatus {

    @SerializedName("1")
    JobSearching("1"),

    @SerializedName("2")
    CasualLooking("2"),

    @SerializedName("3")
    NotSearching("3");

    public static final Companion Companion = new Companion(null);

    @NotNull
    private final String Value;

    @NotNull
    public final String getValue() {
        return this.Value;
    }

    private JobSearchingStatus(String Value) {
        this.Value = Value;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Unknown codes yield null, so callers must handle it. A null argument makes the string
         * switch throw NullPointerException rather than return null.
         */
        public final JobSearchingStatus init(@NotNull String value) {
            switch(value) {
                case "1":
                    return JobSearching;
                case "2":
                    return CasualLooking;
                case "3":
                    return NotSearching;
                default:
                    return null;
            }
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
