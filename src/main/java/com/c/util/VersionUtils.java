/*
 * Looks up the versionName of an installed package, defaulting to the calling app's own package.
 */
package com.c.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {
    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String pkgName) {
        // When StringUtils.isEmpty rejects the name, returns null without querying the
        // PackageManager.
        if (StringUtils.isEmpty(pkgName))
            return null;
        try {
            PackageInfo packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(pkgName, 0);
            return (packageInfo != null) ? packageInfo.versionName : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
