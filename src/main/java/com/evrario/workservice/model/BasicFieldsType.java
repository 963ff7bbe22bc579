/*
 * Lists the codes of the basic profile fields. Through SerializedName, Gson reads and writes each
 * constant as its numeric string, "1" to "7", and getValue returns the same code for use outside
 * JSON.
 */
package com.evrario.workservice.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public enum BasicFieldsType {

    @SerializedName("1")
    NAME("1"),

    @SerializedName("2")
    PHONE("2"),

    @SerializedName("3")
    EDUCATION("3"),

    @SerializedName("4")
    ID_CARD_NO("4"),

    @SerializedName("5")
    WORK_YEAR("5"),

    @SerializedName("6")
    STATUS_AT_SCHOOL("6"),

    @SerializedName("7")
    MAIL("7");

    @NotNull
    private final String value;

    @NotNull
    public final String getValue() {
        return this.value;
    }

    private BasicFieldsType(String value) {
        this.value = value;
    }
}
