/*
 * Singleton whose log method requires a non-null tag and message and then discards both; INSTANCE
 * and instance name the same object.
 */
package com.evrario.network;

import kotlin.jvm.internal.Intrinsics;

public final class Logger {
    public static final Logger INSTANCE = new Logger();
    public static final Logger instance = INSTANCE;

    private Logger() {
    }

    public final void log(String tag, String message) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // no-op
    }
}
