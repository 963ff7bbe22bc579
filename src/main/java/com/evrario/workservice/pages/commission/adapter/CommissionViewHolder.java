/*
 * Shared holder base, letting CommissionAdapter keep header and item rows under one adapter type
 * parameter.
 */
package com.evrario.workservice.pages.commission.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public class CommissionViewHolder extends RecyclerView.ViewHolder {
    public CommissionViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "itemView");
    }
}
