/*
 * Shared do-nothing listener the adapter puts on the header when the work mode isn't "1".
 */
package com.evrario.workservice.pages.commission.adapter;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
    }
}
