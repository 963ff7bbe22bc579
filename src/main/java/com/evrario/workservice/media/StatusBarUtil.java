/*
 * Manages the status bar: its pixel height, its colour or translucency, and dark status-bar icons.
 * The height is found once by reflection on a platform-internal dimension resource, with a
 * dp-based fallback, and cached in statusBarHeight. Dark mode tries reflection paths for
 * particular system builds and then the standard system UI flag, recording the first that works in
 * darkModeType. Later calls to setStatusBarDarkMode and resetStatusBarDarkMode reuse only that
 * recorded path. Checks on the device's system build are delegated to RomHelper.
 */
package com.evrario.workservice.media;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.evrario.workservice.input.ViewUtilsKt;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * Used by the height fallback when it holds something other than -1; otherwise the fallback
     * goes through ViewUtilsKt.dpToPx.
     */
    public static float density = -1.0f;
    public static float densityOverride = -1.0f;
    /**
     * -1 means not yet computed; getStatusBarHeight computes it on the first call.
     */
    private static int statusBarHeight = -1;
    // 0 = not yet resolved, 1 = MIUI flags, 2 = Meizu flags, 3 = system light status bar
    private static int darkModeType = 0;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == -1) {
            initStatusBarHeight(context);
        }
        return statusBarHeight;
    }

    @TargetApi(23)
    private static int computeSystemUiFlags(Window window, int i) {
        // Starts from the requested flag i and adds each listed bit only if the decor view already
        // has it. Those bits survive in the new visibility value, while every other existing bit
        // is dropped. For example, i = 8192 on a decor view showing 4 and 512 yields 8192 | 4 |
        // 512.
        return addFlagIfSet(window, addFlagIfSet(window, addFlagIfSet(window, addFlagIfSet(window, addFlagIfSet(window, addFlagIfSet(window, i, 1024), 4), 2), 4096), 1024), 512);
    }

    public static int addFlagIfSet(Window window, int flags, int flag) {
        // A flag counts as set only if all of its bits are present in the current visibility.
        return (window.getDecorView().getSystemUiVisibility() & flag) == flag ? flags | flag : flags;
    }

    public static void setTransparentStatusBar(Activity activity) {
        // Passes a fixed colour, which setStatusBarColor may still replace with 0 or never apply.
        setStatusBarColor(activity, 1073741824);
    }

    @TargetApi(19)
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        // When either RomHelper check is true, only the translucency window flag is set and the
        // colour is never applied. Otherwise, API levels 19 and 20 change nothing.
        if (RomHelper.hasLargeStatusBar() || RomHelper.forcesTranslucentStatus()) {
            activity.getWindow().setFlags(67108864, 67108864);
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(1280);
            // Both branches set the same window flags. They differ only in that API 23 and later,
            // with isModernRom true, always uses colour 0 instead of the given one.
            if (Build.VERSION.SDK_INT < 23 || !isModernRom()) {
                window.clearFlags(67108864);
                window.addFlags(Integer.MIN_VALUE);
            } else {
                window.clearFlags(67108864);
                window.addFlags(Integer.MIN_VALUE);
                color = 0;
            }
            window.setStatusBarColor(color);
        }
    }

    public static boolean isModernRom() {
        // True only when both RomHelper checks are false.
        return !RomHelper.keepsStatusBarTint() && !RomHelper.lacksDarkStatusIcons();
    }

    private static boolean isCustomRom() {
        return RomHelper.isMiuiV6() || RomHelper.isMiuiV7() || RomHelper.isMiuiV8() || RomHelper.isMiuiV9();
    }

    public static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        if (window != null) {
            Class<?> cls = window.getClass();
            try {
                Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The flag value is read at run time from the named class. setExtraFlags gets that
                // value as the mask and either the value or 0 as the new setting, so only that bit
                // is turned on or off.
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                Method method = cls.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                Object[] args = new Object[2];
                args[0] = dark ? Integer.valueOf(darkModeFlag) : 0;
                args[1] = Integer.valueOf(darkModeFlag);
                method.invoke(window, args);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
        return false;
    }

    public static boolean setStatusBarDarkMode(Activity activity) {
        int type;
        if (activity == null) {
            return false;
        }
        if (RomHelper.lacksDarkStatusIcons()) {
            return false;
        }
        int cachedType = darkModeType;
        // Once a path has worked, it is reused without trying the others, even if it now fails.
        if (cachedType != 0) {
            return applyDarkModeByType(activity, cachedType);
        }
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }
        // Paths are tried in order: setMiuiStatusBarDarkMode only when isCustomRom holds, then
        // setMeizuStatusBarDarkMode, then setAndroidStatusBarDarkMode on API 23 and later. Types
        // 1, 2 and 3 record which one succeeded.
        if (isCustomRom() && setMiuiStatusBarDarkMode(activity.getWindow(), true)) {
            type = 1;
        } else if (setMeizuStatusBarDarkMode(activity.getWindow(), true)) {
            type = 2;
        } else if (Build.VERSION.SDK_INT >= 23) {
            setAndroidStatusBarDarkMode(activity.getWindow(), true);
            type = 3;
        } else {
            return false;
        }
        darkModeType = type;
        return true;
    }

    private static boolean applyDarkModeByType(Activity activity, int type) {
        if (type == 1) {
            return setMiuiStatusBarDarkMode(activity.getWindow(), true);
        }
        if (type == 2) {
            return setMeizuStatusBarDarkMode(activity.getWindow(), true);
        }
        if (type == 3) {
            return setAndroidStatusBarDarkMode(activity.getWindow(), true);
        }
        return false;
    }

    public static boolean setMeizuStatusBarDarkMode(Window window, boolean dark) {
        // The standard system UI flags are applied first and stay applied even when the reflection
        // below fails and false is returned.
        setAndroidStatusBarDarkMode(window, dark);
        if (window != null) {
            try {
                WindowManager.LayoutParams attributes = window.getAttributes();
                Field declaredField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field declaredField2 = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                declaredField.setAccessible(true);
                declaredField2.setAccessible(true);
                int darkIconFlag = declaredField.getInt(null);
                int meizuFlags = declaredField2.getInt(attributes);
                // Sets or clears only the dark icon bit in the private flag field, then reapplies
                // the attributes so the window picks up the change.
                declaredField2.setInt(attributes, dark ? meizuFlags | darkIconFlag : meizuFlags & (~darkIconFlag));
                window.setAttributes(attributes);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
        return false;
    }

    public static boolean resetStatusBarDarkMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        int type = darkModeType;
        // 0 means dark mode was never applied, so there is nothing to undo.
        if (type == 0) {
            return true;
        }
        if (type == 1) {
            return setMiuiStatusBarDarkMode(activity.getWindow(), false);
        }
        if (type == 2) {
            return setMeizuStatusBarDarkMode(activity.getWindow(), false);
        }
        if (type == 3) {
            return setAndroidStatusBarDarkMode(activity.getWindow(), false);
        }
        return true;
    }

    @TargetApi(23)
    private static boolean setAndroidStatusBarDarkMode(Window window, boolean dark) {
        // Always returns true. The flag chosen by dark is merged with the existing bits that
        // computeSystemUiFlags keeps.
        window.getDecorView().setSystemUiVisibility(computeSystemUiFlags(window, dark ? 8192 : 256));
        return true;
    }

    private static void initStatusBarHeight(Context context) {
        Field field;
        Object dimenInstance;
        try {
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Field largeField = null;
            try {
                Object newInstance = cls.newInstance();
                // The large variant is tried only when RomHelper.hasLargeStatusBar() is true, and
                // a missing large field falls back to the normal one.
                if (RomHelper.hasLargeStatusBar()) {
                    try {
                        largeField = cls.getField("status_bar_height_large");
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                if (largeField == null) {
                    field = cls.getField("status_bar_height");
                    dimenInstance = newInstance;
                } else {
                    field = largeField;
                    dimenInstance = newInstance;
                }
            } catch (Throwable th2) {
                th2.printStackTrace();
                field = null;
                dimenInstance = null;
            }
            if (field != null && dimenInstance != null) {
                try {
                    // The field holds a resource id, read by converting its value to text and
                    // parsing it. Any failure leaves the previous value, -1 on the first call, so
                    // the fallback below takes over.
                    statusBarHeight = context.getResources().getDimensionPixelSize(Integer.parseInt(field.get(dimenInstance).toString()));
                } catch (Throwable th3) {
                    th3.printStackTrace();
                }
            }
        } catch (Throwable th4) {
            th4.printStackTrace();
        }
        // Fall back to 25dp when the system value is missing or implausible
        if (statusBarHeight <= 0 || statusBarHeight > ViewUtilsKt.dpToPx(50.0f)) {
            // With density 3.0, the fallback is (int)(3.0 × 25 + 0.5) = 75 px. While density is
            // still -1, it uses dpToPx(25) instead.
            statusBarHeight = density == -1.0f ? ViewUtilsKt.dpToPx(25.0f) : (int) ((density * 25.0f) + 0.5f);
        }
    }
}
