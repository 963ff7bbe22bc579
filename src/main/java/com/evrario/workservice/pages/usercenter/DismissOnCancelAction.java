/*
 * Stateless dialog-button callback that only dismisses the dialog it receives; the feedback screen
 * attaches its shared INSTANCE to the cancel button of the upload-failure dialog.
 */
package com.evrario.workservice.pages.usercenter;

import android.support.v4.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class DismissOnCancelAction implements Function1<DialogFragment, Unit> {
    public static final DismissOnCancelAction INSTANCE = new DismissOnCancelAction();

    DismissOnCancelAction() {
    }

    public final void onAction(DialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public Unit invoke(DialogFragment dialog) {
        onAction(dialog);
        return Unit.INSTANCE;
    }
}
