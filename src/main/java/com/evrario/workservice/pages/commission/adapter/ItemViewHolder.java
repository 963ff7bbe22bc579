/*
 * Holder for one commission item row, made for view type 1; position p shows item p - 1.
 */
package com.evrario.workservice.pages.commission.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemViewHolder extends CommissionViewHolder {
    public ItemViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "itemView");
    }
}
