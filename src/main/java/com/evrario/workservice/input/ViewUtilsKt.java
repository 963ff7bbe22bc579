/*
 * Static helpers for views and resources: status-bar height, opening app deep links, and resource
 * and dp lookups that go through the application instance's resources rather than a caller's
 * context.
 */
package com.evrario.workservice.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.SfApplication;

public final class ViewUtilsKt {
    @SuppressLint({"ObsoleteSdkInt"})
    public static final int getStatusBarHeight(Context $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        // Below API 19 the result is 0. Otherwise the height comes from the platform's
        // status_bar_height dimension.
        if (Build.VERSION.SDK_INT < 19) {
            return 0;
        }
        int resourceId2 = $receiver.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return $receiver.getResources().getDimensionPixelSize(resourceId2);
    }

    public static final void openUrl(Context $receiver, String url) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Uri uri = Uri.parse(url);
        Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
        // Only URIs with scheme workservice and host native are launched; anything else returns
        // silently. The intent carries just the URI, so the system picks the handling activity
        // from its intent filters.
        if (!Intrinsics.areEqual(uri.getScheme(), "workservice")) {
            return;
        }
        if (!Intrinsics.areEqual(uri.getHost(), "native")) {
            return;
        }
        Intent intent = new Intent();
        intent.setData(uri);
        $receiver.startActivity(intent);
    }

    public static final Drawable getDrawable2(int resId) {
        Drawable dr = SfApplication.Companion.getInstance().getResources().getDrawable(resId);
        Intrinsics.checkExpressionValueIsNotNull(dr, "SfApplication.getInstanc…ources.getDrawable(resId)");
        return dr;
    }

    public static final String getString3(int resId) {
        String text = SfApplication.Companion.getInstance().getResources().getString(resId);
        Intrinsics.checkExpressionValueIsNotNull(text, "SfApplication.getInstanc…esources.getString(resId)");
        return text;
    }

    public static final int getColor3(int colorRes) {
        return SfApplication.Companion.getInstance().getResources().getColor(colorRes);
    }

    public static final int dpToPx(float dp) {
        Resources resources = SfApplication.Companion.getInstance().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "SfApplication.getInstance().resources");
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((dp * resources.getDisplayMetrics().density) + 0.5f);
    }
}
