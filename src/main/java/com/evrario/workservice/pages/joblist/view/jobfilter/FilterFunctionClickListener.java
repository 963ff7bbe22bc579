package com.evrario.workservice.pages.joblist.view.jobfilter;

import android.view.View;

import b.d.a.b_2;
import b.d.b.m;

/**
 * Turns a one-argument function into a click listener that receives the clicked view.
 */
public final class FilterFunctionClickListener implements View.OnClickListener {
    private final b_2 function;

    public FilterFunctionClickListener(b_2 function) {
        this.function = function;
    }

    @Override
    public final void onClick(View view) {
        m.a(this.function.invoke(view), "invoke(...)");
    }
}
