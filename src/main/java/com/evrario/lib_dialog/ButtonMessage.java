/*
 * Value object describing one dialog button: its label, a ButtonStatus that supplies colour and
 * touchability, and an optional click callback that receives the DialogFragment. All three fields
 * are final and set once in the constructor. equals, hashCode and toString cover all three fields,
 * as a value class would.
 */
package com.evrario.lib_dialog;

import android.support.v4.app.DialogFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ButtonMessage {
    private final String name;
    private final com.evrario.lib_dialog.ButtonStatus btnStatus;
    /**
     * This field may be null, because the constructor checks only name and btnStatus. hashCode and
     * equals both allow for a null delegate.
     */
    private final Function1<DialogFragment, Unit> btnClickDelegate;

    public final String getName() {
        return this.name;
    }

    public final com.evrario.lib_dialog.ButtonStatus getBtnStatus() {
        return this.btnStatus;
    }

    public final Function1<DialogFragment, Unit> getBtnClickDelegate() {
        return this.btnClickDelegate;
    }

    /**
     * The unchecked cast is sound because a function accepting any supertype of DialogFragment
     * also accepts DialogFragment itself. Generics are erased, so no check happens at runtime.
     */
    @SuppressWarnings("unchecked")
    public ButtonMessage(String name, com.evrario.lib_dialog.ButtonStatus btnStatus, Function1<? super DialogFragment, Unit> btnClickDelegate) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(btnStatus, "btnStatus");
        this.name = name;
        this.btnStatus = btnStatus;
        this.btnClickDelegate = (Function1<DialogFragment, Unit>) btnClickDelegate;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ButtonMessage) {
                ButtonMessage other = (ButtonMessage) o;
                // The delegate is compared with its own equals, which is identity for function
                // objects that do not override it. Two separately created callbacks with identical
                // behaviour therefore make the buttons unequal.
                if (Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.btnStatus, other.btnStatus) && Intrinsics.areEqual(this.btnClickDelegate, other.btnClickDelegate)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String nameValue = this.name;
        int result = nameValue != null ? nameValue.hashCode() : 0;
        com.evrario.lib_dialog.ButtonStatus status = this.btnStatus;
        int delegateHash;
        // The fields are combined as (h(name) * 31 + h(status)) * 31 + h(delegate), with 0 for
        // null. For example, hashes 1, 2 and 3 give (31 + 2) * 31 + 3 = 1026.
        result = ((result *= 31) + (status != null ? status.hashCode() : 0)) * 31;
        Function1<DialogFragment, Unit> delegate = this.btnClickDelegate;
        if (delegate != null) {
            delegateHash = delegate.hashCode();
        } else {
            delegateHash = 0;
        }
        return result + delegateHash;
    }

    @Override
    public String toString() {
        return "ButtonMessageWrapper(name=" + this.name + ", btnStatus=" + this.btnStatus + ", btnClickDelegate=" + this.btnClickDelegate + ")";
    }
}
