/*
 * Dialog button callback that only dismisses the dialog it receives.
 */
package com.evrario.uploadimg.album

import android.support.v4.app.DialogFragment

internal object DismissDialogCallback : (DialogFragment) -> Unit {
    override fun invoke(dialog: DialogFragment) {
        dialog.dismiss()
    }
}
