/*
 * Stand-in for Baidu mobile statistics (com.baidu.mobstat), which no registry serves: a stats
 * service is not rebuilt here; each call is only logged.
 */
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    public static void setAppChannel(String channel) {
        Log.d(TAG, "channel " + channel);
    }

    public static void start(Context context) {
        Log.d(TAG, "start");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }
}
