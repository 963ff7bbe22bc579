package com.evrario.workservice.pages.commission.adapter;

import android.view.View;

import b.d.b.m;

/**
 * Holder for every item row after the header. The item binding casts to it.
 */
public final class ItemViewHolder extends CommissionViewHolder {
    public ItemViewHolder(View view) {
        m.b(view, "itemView");
        super(view);
    }
}
