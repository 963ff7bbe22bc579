/*
 * Callback for the permission request made by PicUploader.requestPermissions. When the result
 * lists no denied permissions it runs the caller's continuation; otherwise it opens the app's
 * system settings page instead. invoke adapts it to the one-argument function type the permission
 * library takes.
 */
package com.evrario.uploadimg;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import com.evrario.permission.PermissionResult;
import com.evrario.permission.PermissionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 封装了权限申请结果处理逻辑
 */
final class PermissionResultHandler extends Lambda implements Function1 {
    final Function0 delegatePass;
    final AppCompatActivity appCompatActivity;

    PermissionResultHandler(Function0 delegatePass, AppCompatActivity appCompatActivity) {
        super(1);
        this.delegatePass = delegatePass;
        this.appCompatActivity = appCompatActivity;
    }

    public final void onPermissionResult(PermissionResult rst) {
        if (rst.getDenied().isEmpty()) {
            delegatePass.invoke();
        } else {
            PermissionUtils.INSTANCE.openAppSettings((FragmentActivity)appCompatActivity);
        }
    }

    @Override
    public Object invoke(Object result) {
        // The argument must be a PermissionResult; anything else fails this cast with
        // ClassCastException.
        this.onPermissionResult((PermissionResult)result);
        return Unit.INSTANCE;
    }
}
