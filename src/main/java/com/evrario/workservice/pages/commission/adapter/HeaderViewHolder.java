package com.evrario.workservice.pages.commission.adapter;

import android.view.View;

import b.d.b.m;

/**
 * Holder for the header row at position 0. onBindViewHolder casts to it.
 */
public final class HeaderViewHolder extends CommissionViewHolder {
    public HeaderViewHolder(View view) {
        m.b(view, "itemView");
        super(view);
    }
}
