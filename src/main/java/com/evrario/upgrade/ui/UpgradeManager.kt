package com.evrario.upgrade.ui

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.evrario.upgrade.clock.Clock
import com.evrario.upgrade.ui.dialog.UpgradeAlertDialog
import java.lang.ref.WeakReference
import com.evrario.upgrade.UpgradeManager as Upgrades

/**
 * Prompt side of the update: shows UpgradeAlertDialog over the app's resumed activity when the
 * cached reply offers a newer version, and moves it along with DownloadApkService's broadcasts.
 * An automatic check prompts at most once per minInterval unless the update is forced; a check
 * asked for (showDialog) always prompts.
 */
object UpgradeManager {

    private var resumed: WeakReference<Activity>? = null
    private var dialog: UpgradeAlertDialog? = null
    private var dialogActivity: Activity? = null

    /**
     * Set by com.evrario.upgrade.UpgradeManager.init once the application is known; from then on
     * the application's resumed activity is followed, to show the prompt over.
     */
    var minInterval: Long = 24 * 60 * 60 * 1000L
        set(value) {
            field = value
            Upgrades.application?.registerActivityLifecycleCallbacks(ActivityTracker)
        }

    fun checkUpdate(showDialog: Boolean) {
        val upgrade = Upgrades.getCachedResponse()?.data?.update_info ?: return
        val activity = resumed?.get() ?: return
        if (dialog != null) return
        val prefs = activity.getSharedPreferences("upgrade", Context.MODE_PRIVATE)
        val now = Clock.INSTANCE.now()
        if (!showDialog && !upgrade.isForce() && now - prefs.getLong("last_prompt", 0) < minInterval) return
        prefs.edit().putLong("last_prompt", now).apply()

        dialogActivity = activity
        dialog = UpgradeAlertDialog(activity, upgrade,
                { close() },
                { Upgrades.downloadApk(activity, upgrade) },
                { close() },
                { Upgrades.installUpgrade(activity, upgrade) })
        activity.applicationContext.registerReceiver(DownloadReceiver, IntentFilter().apply {
            addAction("UPDATE_DOWNLOAD_PROGRESS")
            addAction("DOWNLOAD_SUCCESS")
            addAction("DOWNLOAD_FAIL")
        })
        dialog?.show()
    }

    private fun close() {
        val activity = dialogActivity ?: return
        activity.applicationContext.unregisterReceiver(DownloadReceiver)
        dialog = null
        dialogActivity = null
    }

    private object DownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                "UPDATE_DOWNLOAD_PROGRESS" -> dialog?.setProgress(intent.getIntExtra("DOWNLOAD_PROGRESS", 0))
                "DOWNLOAD_SUCCESS" -> dialog?.showInstallState()
                "DOWNLOAD_FAIL" -> dialog?.showErrorState()
            }
        }
    }

    private object ActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            resumed = WeakReference(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity === dialogActivity) {
                dialog?.dismiss()
                close()
                // the prompt moves to the screen shown now (the launcher closes once home shows)
                if (resumed?.get().let { it != null && it !== activity }) checkUpdate(true)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
