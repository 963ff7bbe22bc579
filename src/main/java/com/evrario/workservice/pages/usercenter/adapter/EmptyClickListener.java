package com.evrario.workservice.pages.usercenter.adapter;

import android.view.View;

// Swallows clicks on the whole coupon item
final class EmptyClickListener implements View.OnClickListener {
    /**
     * It holds no state, so one shared instance serves every row.
     */
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View v) {
    }
}
