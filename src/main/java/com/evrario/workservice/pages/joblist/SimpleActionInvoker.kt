package com.evrario.workservice.pages.joblist

import android.support.v4.app.h

object SimpleActionInvoker : Function1<h, Unit> {

    /**
     * Adapts h to a Kotlin function type by calling its a().
     */
    override fun invoke(it: h) {
        it.a()
    }
}
