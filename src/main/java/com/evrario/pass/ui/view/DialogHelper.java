/*
 * Builds and shows simple one-button dialogs. showMessage forwards to showConfirmDialog with a
 * no-op confirm action and cancelable false. showConfirmDialog goes through buildDialog$default,
 * which fills in the omitted cancelable flag before buildDialog assembles the dialog with
 * AlertDialogBuilder. The dialog's cancelable flag is then reset to the caller's value before it
 * is shown.
 */
package com.evrario.pass.ui.view;

import android.app.Dialog;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class DialogHelper {
    private final Dialog buildDialog(Context context, CharSequence title, CharSequence msg, CharSequence okText, kotlin.jvm.functions.Function2<? super Dialog, ? super Integer, Unit> okListener, CharSequence cancelText, kotlin.jvm.functions.Function2<? super Dialog, ? super Integer, Unit> cancelListener, boolean cancelable) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setPositiveButton(okText, okListener);
        dialogBuilder.setNegativeButton(cancelText, cancelListener);
        Dialog dialog = dialogBuilder.create();
        // Set on the created dialog, so it overrides anything the builder applied.
        dialog.setCancelable(cancelable);
        // Outside touches never cancel a dialog built here, even when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public final Dialog showMessage(Context context, String content, String btnText) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(btnText, "btnText");
        return showConfirmDialog(context, content, false, btnText, DefaultConfirmListener.INSTANCE);
    }

    public final Dialog showConfirmDialog(Context context, String content, boolean cancelable, String confirmText, kotlin.jvm.functions.Function2<? super Dialog, ? super Integer, Unit> confirmListener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(confirmText, "confirmText");
        Intrinsics.checkParameterIsNotNull(confirmListener, "confirmListener");

        try {
            // Title is empty and no cancel text is given; mask 128 makes buildDialog$default use
            // true for cancelable, which the next line replaces with the caller's value.
            Dialog dialog = buildDialog$default(this, context, "", content, confirmText, confirmListener, null, DefaultCancelListener.INSTANCE, false, 128, null);
            dialog.setCancelable(cancelable);
            dialog.show();
            return dialog;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }


    // Bit 0x80 of the mask marks cancelable as omitted; it then defaults to true.
    static Dialog buildDialog$default(DialogHelper $default, Context context, CharSequence title, CharSequence msg, CharSequence okText, kotlin.jvm.functions.Function2 okListener, CharSequence cancelText, kotlin.jvm.functions.Function2 cancelListener, boolean cancelable, int mask, Object marker) {
        if((mask & 128) != 0) {
            cancelable = true;
        }

        return $default.buildDialog(context, title, msg, okText, okListener, cancelText, cancelListener, cancelable);
    }
}
