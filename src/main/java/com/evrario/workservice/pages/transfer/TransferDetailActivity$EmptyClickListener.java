package com.evrario.workservice.pages.transfer;

import android.view.View;

/**
 * Click listener that does nothing. updateStatus uses it to clear the status card's previous
 * listener.
 */
final class TransferDetailActivity$EmptyClickListener implements View.OnClickListener {
    public static final TransferDetailActivity$EmptyClickListener INSTANCE = new TransferDetailActivity$EmptyClickListener();

    TransferDetailActivity$EmptyClickListener() {
    }

    @Override
    public final void onClick(View it) {
    }
}
