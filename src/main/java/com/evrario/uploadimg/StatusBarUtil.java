package com.evrario.uploadimg;

import android.content.Context;

/**
 * Height of the system status bar, for the pages of this module that draw beneath it.
 */
public final class StatusBarUtil {
    private StatusBarUtil() {}

    /**
     * The platform's status_bar_height dimension in pixels, or 0 when the platform has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
