package com.evrario.workservice.pass

import com.evrario.pass.ui.PassUiManager
import com.evrario.workservice.event.EventBusHelper

/**
 * The app's view of the passport session: logging out clears it and posts event 101.
 */
object SessionManager {
    fun isLoggedIn(): Boolean = PassUiManager.INSTANCE.isLoggedIn()

    fun logout() {
        PassUiManager.INSTANCE.logout()
        EventBusHelper.INSTANCE.postType(101)
    }
}
