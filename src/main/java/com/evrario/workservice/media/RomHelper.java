package com.evrario.workservice.media;

import android.content.res.Resources;
import android.os.Build;

/**
 * What the running ROM does to the status bar, read from its system properties, for StatusBarUtil.
 */
public final class RomHelper {
    private RomHelper() {
    }

    private static String property(String name) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean isMiui(String version) {
        return version.equals(property("ro.miui.ui.version.name"));
    }

    public static boolean isMiuiV6() {
        return isMiui("V6");
    }

    public static boolean isMiuiV7() {
        return isMiui("V7");
    }

    public static boolean isMiuiV8() {
        return isMiui("V8");
    }

    public static boolean isMiuiV9() {
        return isMiui("V9");
    }

    /** A status bar taller than the standard 25dp, as on screens with a notch. */
    public static boolean hasLargeStatusBar() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id != 0 && resources.getDimensionPixelSize(id) > 25 * resources.getDisplayMetrics().density;
    }

    /** EMUI 3 draws the status bar translucent whatever colour is asked for. */
    public static boolean forcesTranslucentStatus() {
        return property("ro.build.version.emui").contains("EmotionUI_3");
    }

    /** Flyme tints the status bar itself. */
    public static boolean keepsStatusBarTint() {
        return Build.DISPLAY.contains("Flyme");
    }

    /** Before API 23 the platform has no dark status bar icons. */
    public static boolean lacksDarkStatusIcons() {
        return Build.VERSION.SDK_INT < 23;
    }
}
