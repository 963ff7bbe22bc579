/*
 * Stand-in for the Bugly crash-report SDK (com.tencent.bugly.crashreport): the real SDK sends
 * reports to Bugly's servers, which no run here may reach; a reporting service is not rebuilt,
 * each call is only logged.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.d(TAG, "init " + appId);
    }

    public static void postCatchedException(Throwable e) {
        Log.e(TAG, "caught", e);
    }
}
