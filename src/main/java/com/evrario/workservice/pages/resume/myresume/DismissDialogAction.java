/*
 * Dialog-button action, shared through one static instance, that dismisses the DialogFragment it
 * receives and returns Unit; BaseResumeFragment uses it as its cancel button.
 */
package com.evrario.workservice.pages.resume.myresume;

import android.support.v4.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class DismissDialogAction extends Lambda<Unit> implements Function1<DialogFragment, Unit> {

    public static final DismissDialogAction instance = new DismissDialogAction();

    DismissDialogAction() {
        // Kotlin's Lambda base takes the arity, and 1 matches the single dialog argument.
        super(1);
    }

    public final void dismiss(@NotNull DialogFragment dialog) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        dialog.dismiss();
    }

    @Override
    public Unit invoke(DialogFragment o) {
        dismiss(o);
        return Unit.INSTANCE;
    }
}
