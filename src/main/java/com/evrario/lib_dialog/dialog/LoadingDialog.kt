package com.evrario.lib_dialog.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.widget.ProgressBar
import com.evrario.lib_dialog.R

/**
 * Blocking spinner shown while a page waits for work. show() adds it to the activity under its
 * class name; dismiss() takes it away again and may be called when it is not showing.
 */
open class LoadingDialog : DialogFragment() {
    private var showing = false

    fun show(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager
        if (showing || activity.isFinishing || fragmentManager.isStateSaved) return
        showing = true
        isCancelable = false
        show(fragmentManager, javaClass.name)
    }

    override fun dismiss() {
        if (!showing) return
        showing = false
        dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.NXDialogStyle)
        dialog.setContentView(ProgressBar(activity))
        return dialog
    }
}
