package com.evrario.workservice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evrario.workservice.base.BaseActivity

/**
 * The home screen, hosting HomeFragment with its tabs.
 */
class HomeActivity : BaseActivity() {
    companion object {
        /** Opens the home screen, closing whatever screens are above it. */
        @JvmStatic
        fun startHome(context: Context) {
            context.startActivity(Intent(context, HomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        if (savedInstanceState == null) {
            loadRootFragment(R.id.flHomeContainer, HomeFragment())
        }
    }
}
