package com.evrario.workservice.pages.collect

import android.support.v4.app.DialogFragment

object DismissDialogAction: (DialogFragment) -> Unit {
    /**
     * The confirm button calls the same dismiss() before clearing.
     */
    override fun invoke(dialog: DialogFragment) {
        dialog.dismiss()
    }
}
