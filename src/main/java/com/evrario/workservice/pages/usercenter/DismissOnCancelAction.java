package com.evrario.workservice.pages.usercenter;

import android.support.v4.app.h;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shared stateless callback for a dialog button. invoke forwards to onAction and returns Unit.
 */
final class DismissOnCancelAction implements Function1<h, Unit> {
    public static final DismissOnCancelAction INSTANCE = new DismissOnCancelAction();

    DismissOnCancelAction() {
    }

    public final void onAction(h dialog) {
        dialog.a();
    }

    @Override
    public Unit invoke(h dialog) {
        onAction(dialog);
        return Unit.INSTANCE;
    }
}
