/*
 * Holds one RecyclerView item view and adds no fields or binding logic; construction fails if the
 * item view is null.
 */
package com.evrario.workservice.pages.pattern;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PatternViewHolder extends RecyclerView.ViewHolder {
    public PatternViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }
}
