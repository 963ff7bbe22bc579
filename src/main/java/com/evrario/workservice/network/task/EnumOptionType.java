/*
 * Seven option kinds, each paired with a digit string from "1" to "7" that getType returns for use
 * as a request value.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.Intrinsics;

public enum EnumOptionType {
    CITY("1"),
    JOB("2"),
    SYNTHESIZE("3"),
    SELECT_OPTION("4"),
    FEEDBACK("5"),
    TAG("6"),
    ORDER("7");

    private final String type;

    EnumOptionType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
