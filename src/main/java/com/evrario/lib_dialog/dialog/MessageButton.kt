package com.evrario.lib_dialog.dialog

import android.content.DialogInterface

/**
 * The loading dialog DialogManager.createButtonMessage hands out; its callback, when set, runs once
 * the dialog has gone away.
 */
class MessageButton : LoadingDialog() {
    var callback: (() -> Unit)? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.invoke()
    }
}
