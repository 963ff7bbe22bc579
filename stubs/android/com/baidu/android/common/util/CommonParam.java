/*
 * Stand-in for the Baidu SDK's device id helper (CUID), which no registry serves: a random id made
 * once and kept in the given preferences.
 */
package com.baidu.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CommonParam {
    public static String getCUID(Context context) {
        return getCUID(context.getSharedPreferences("cuid", Context.MODE_PRIVATE));
    }

    public static String getCUID(SharedPreferences preferences) {
        String cuid = preferences.getString("cuid", null);
        if (cuid == null) {
            cuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            preferences.edit().putString("cuid", cuid).apply();
        }
        return cuid;
    }
}
