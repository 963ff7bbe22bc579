/*
 * Provides a stateless no-op confirm callback for dialogs, shared through INSTANCE;
 * DialogHelper.showMessage passes it so the button needs no caller-supplied action.
 */
package com.evrario.pass.ui.view;

import android.app.Dialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class DefaultConfirmListener extends Lambda implements kotlin.jvm.functions.Function2 {
    public static final DefaultConfirmListener INSTANCE = new DefaultConfirmListener();

    DefaultConfirmListener() {
        super(2);
    }

    @Override
    public Object invoke(Object dialog, Object which) {
        onDialogAction((Dialog) dialog, ((Number) which).intValue());
        return Unit.INSTANCE;
    }

    public final void onDialogAction(Dialog dialog, int which) {
        // A null dialog throws here; the button index is ignored.
        Intrinsics.checkParameterIsNotNull(dialog, "<anonymous parameter 0>");
    }
}
