/*
 * Gates Android logging on the debugEnabled flag. Every output passes through the nested
 * Companion, whose methods return early unless the flag is true. The static log and logError
 * methods forward to the single shared Companion.
 */
package com.evrario.uploadimg;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class Logger {
    private static boolean debugEnabled;

    public static final boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static final class Companion {
        private Companion() {
        }

        public final boolean isEnabled() {
            return Logger.isDebugEnabled();
        }

        public final void errorMessage(String tag, String message) {
            Intrinsics.checkParameterIsNotNull(tag, "tag");
            Intrinsics.checkParameterIsNotNull(message, "message");
            // errorMessage and logError behave the same way: both null-check their arguments and
            // then log at error level.
            if (!isEnabled()) return;
            Log.e(tag, message);
        }

        public final void logError(String tag, String message) {
            Intrinsics.checkParameterIsNotNull(tag, "tag");
            Intrinsics.checkParameterIsNotNull(message, "message");
            if (!isEnabled()) return;
            Log.e(tag, message);
        }

        public final void log(String tag, String message) {
            // Unlike the error methods, this one does no null checks before passing tag and
            // message to Log.d.
            if (!isEnabled()) return;
            Log.d(tag, message);
        }
    }

    public static final Companion instance;

    public static final Companion INSTANCE;

    static {
        instance = new Companion();
        // Both fields refer to one object, created once during class initialization.
        INSTANCE = instance;
    }

    public static void log(String tag, String message) {
        instance.log(tag, message);
    }

    public static void logError(String tag, String message) {
        instance.logError(tag, message);
    }
}
