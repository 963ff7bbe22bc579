package com.evrario.pass.ui.view;

import android.app.Dialog;

import b.d.b.m;
import b.d.b.n;
import b.g_2;

/**
 * Shared, stateless default for the cancel button. It takes no action of its own.
 */
final class DefaultCancelListener extends n implements b.d.a.c_2 {
    public static final DefaultCancelListener INSTANCE = new DefaultCancelListener();

    DefaultCancelListener() {
        super(2);
    }

    @Override
    public Object a(Object dialog, Object which) {
        // The second argument must be a Number, or the cast throws.
        onDialogAction((Dialog) dialog, ((Number) which).intValue());
        return g_2.a;
    }

    public final void onDialogAction(Dialog dialog, int which) {
        m.b(dialog, "<anonymous parameter 0>");
    }
}
