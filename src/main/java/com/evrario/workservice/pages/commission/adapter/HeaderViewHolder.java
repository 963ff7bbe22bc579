/*
 * Holder for the header row, made for view type 0 and cast back when position 0 is bound.
 */
package com.evrario.workservice.pages.commission.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderViewHolder extends CommissionViewHolder {
    public HeaderViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "itemView");
    }
}
