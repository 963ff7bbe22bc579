/*
 * Reports the Android release string, the device model and the external storage root path using
 * platform APIs. The static path strings are built from the app name resource when the class is
 * first initialized.
 */
package com.evrario.workservice.media;

import android.os.Build;
import android.os.Environment;

import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.R;
import com.evrario.workservice.input.ViewUtilsKt;

import java.io.File;

public final class DeviceInfo {
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    public static final DeviceInfo INSTANCE = new DeviceInfo();
    private static final int MAX_FILE_SIZE = 10485760;
    private static final int UNSET = 0;
    private static int cachedState = UNSET;
    private static final String TAG = "DeviceInfo";
    /**
     * Built during class initialization, so ViewUtilsKt.getString3 runs the first time DeviceInfo
     * is touched, even if only INSTANCE is used.
     */
    private static final String UPGRADE_DIR = "/examplecorp/" + ViewUtilsKt.getString3(R.string.app_name) + "/upgrade";
    private static final String APK_FILE_NAME = "/" + ViewUtilsKt.getString3(R.string.app_name) + ".apk";

    private DeviceInfo() {
    }

    public final String getOsVersion() {
        String release = Build.VERSION.RELEASE;
        Intrinsics.checkExpressionValueIsNotNull(release, "Build.VERSION.RELEASE");
        return release;
    }

    public final String getDeviceModel() {
        String model = Build.MODEL;
        Intrinsics.checkExpressionValueIsNotNull(model, "Build.MODEL");
        return model;
    }

    public final String getExternalStoragePath() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // Returns an empty string instead of null when the platform reports no external storage
        // directory.
        if (externalStorageDirectory != null) {
            String absolutePath = externalStorageDirectory.getAbsolutePath();
            Intrinsics.checkExpressionValueIsNotNull(absolutePath, "file.absolutePath");
            return absolutePath;
        }
        return "";
    }
}
