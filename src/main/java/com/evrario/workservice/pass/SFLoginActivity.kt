/*
 * onCreate inflates its layout and starts a password login flow from PassUiManager inside
 * flLoginContainer; the flow's result callback is what ends the page. Back presses reach the
 * default handler only while PassUiManager reports its fragment as unfinished.
 */
package com.evrario.workservice.pass

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evrario.pass.ui.LoginType
import com.evrario.pass.ui.PassFlow
import com.evrario.pass.ui.PassResult
import com.evrario.pass.ui.PassUiManager
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseActivity
import com.evrario.workservice.event.EventBusHelper

/**
 * Hosts the passport module's login flow; a successful login posts event 100, and the page closes
 * with any result.
 */
class SFLoginActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            // NEW_TASK lets callers start this page from a non-activity context, such as the
            // application.
            context.startActivity(Intent(context, SFLoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sf_login)
        PassUiManager.INSTANCE.startFlow(PassFlow.PassFlowLogin(LoginType.PASSWORD, null), this, { result ->
            if (result is PassResult.PassResultSuccess) {
                EventBusHelper.INSTANCE.postType(100)
            }
            finish()
        }, R.id.flLoginContainer)
    }

    override fun onBackPressed() {
        if (!PassUiManager.INSTANCE.isFragmentFinished()) {
            super.onBackPressed()
        }
    }
}
