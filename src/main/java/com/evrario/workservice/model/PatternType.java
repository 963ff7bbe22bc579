/*
 * Lists the pattern types coded "0" to "6", which Gson maps through SerializedName.
 */
package com.evrario.workservice.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public enum PatternType {

    @SerializedName("0")
    None("0"),

    @SerializedName("1")
    Free("1"),

    @SerializedName("2")
    Student("2"),

    @SerializedName("3")
    Hour("3"),

    @SerializedName("4")
    Group("4"),

    @SerializedName("5")
    ImBark("5"),

    @SerializedName("6")
    Intern("6");

    @NotNull
    private String value;

    @NotNull
    public final String getValue() {
        return this.value;
    }

    /**
     * Enum constants are shared singletons, so this changes getValue for every user of the
     * constant. It does not change the fixed SerializedName string that Gson reads and writes.
     */
    public final void setValue(@NotNull String value) {
        this.value = value;
    }

    private PatternType(String value) {
        this.value = value;
    }
}
