/*
 * Wraps a Kotlin one-argument function as a click listener, invoking it with the clicked view.
 */
package com.evrario.workservice.pages.joblist.view.jobfilter;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionClickListener implements View.OnClickListener {
    private final Function1 function;

    public FunctionClickListener(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onClick(View view) {
        // A null result from the function makes the intrinsic check throw.
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(view), "invoke(...)");
    }
}
