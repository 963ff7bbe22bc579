package com.evrario.workservice.pages.joblist

import android.support.v4.app.DialogFragment

object SimpleActionInvoker : Function1<DialogFragment, Unit> {

    /**
     * Adapts DialogFragment to a Kotlin function type by calling its dismiss().
     */
    override fun invoke(it: DialogFragment) {
        it.dismiss()
    }
}
