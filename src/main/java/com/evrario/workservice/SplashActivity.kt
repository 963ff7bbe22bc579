package com.evrario.workservice

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.evrario.workservice.base.BaseActivity

/**
 * The launcher: shows the splash picture for a moment, then opens the home screen.
 */
class SplashActivity : BaseActivity() {
    private val handler = Handler(Looper.getMainLooper())
    private val openHome = Runnable {
        HomeActivity.startHome(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        handler.postDelayed(openHome, 1000)
    }

    override fun onDestroy() {
        handler.removeCallbacks(openHome)
        super.onDestroy()
    }
}
