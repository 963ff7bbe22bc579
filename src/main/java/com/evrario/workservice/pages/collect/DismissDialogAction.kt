package com.evrario.workservice.pages.collect

import android.support.v4.app.h

object DismissDialogAction: (h) -> Unit {
    /**
     * The confirm button calls the same a() before clearing.
     */
    override fun invoke(dialog: h) {
        dialog.a()
    }
}
