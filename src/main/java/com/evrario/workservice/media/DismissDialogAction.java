/*
 * Dismisses whatever dialog it is handed; it holds no state, so a single shared INSTANCE serves as
 * the handler for any dialog button.
 */
package com.evrario.workservice.media;

import android.support.v4.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DismissDialogAction extends Lambda<Unit> implements Function1<DialogFragment, Unit> {
    public static final DismissDialogAction INSTANCE = new DismissDialogAction();

    DismissDialogAction() {
        super(1);
    }

    public final void dismissDialog(DialogFragment dialog) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        dialog.dismiss();
    }

    @Override
    public Unit invoke(DialogFragment dialogFragment) {
        dismissDialog(dialogFragment);
        return Unit.INSTANCE;
    }
}
