/*
 * Sets up the process-wide application object. onCreate stores the singleton first, then runs
 * initSdks only in the process named after the package. initSdks sets up statistics, dialogs and
 * toasts, the passport UI, upgrade checks and location, registers a started/stopped activity
 * counter for foreground tracking, refreshes the home option cache and starts crash reporting. The
 * companion accessors all read the same lateinit instance, so reading them before onCreate has run
 * throws. Secondary processes only get the instance set and skip every setup call.
 */
package com.evrario.workservice

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Process
import android.util.Log
import com.baidu.mobstat.StatService
import com.c.b.location.LocationCallback
import com.c.b.location.LocationError
import com.c.b.location.LocationInfo
import com.c.b.location.LocationTracker
import com.evrario.lib_dialog.DialogManager
import com.evrario.pass.ui.AgreementModel
import com.evrario.pass.ui.PassUIConfigBuilder
import com.evrario.pass.ui.PassUiManager
import com.evrario.pass.ui.SFPassInitConfig
import com.evrario.toast.ToastUtils
import com.evrario.upgrade.UpgradeManager
import com.evrario.workservice.media.CacheManager
import com.evrario.workservice.network.NetworkApis
import com.tencent.bugly.crashreport.CrashReport

class SfApplication : Application() {
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: SfApplication
            private set
        val requireInstance: SfApplication
            get() = instance
        val _instance: SfApplication?
            get() = instance
        fun getApplication(): SfApplication = instance
        fun getContext(): Context = instance
        /**
         * Delegates to the instance method, so every caller opens the same private preference
         * file.
         */
        fun getWorkPrefs(): SharedPreferences = instance.getWorkPrefs()
    }

    /**
     * Counts activities between onStart and onStop: it goes from 0 to 1 on the first start
     * (foreground) and back to 0 on the last stop (background).
     */
    var activityCount = 0

    override fun onCreate() {
        super.onCreate()
        // Set before the process check, so the accessors work in every process of the app.
        instance = this

        // Every process of the app creates its own Application; this check keeps the setup calls
        // in the main process only.
        if (isMainProcess()) {
            initSdks()
        }
    }

    private fun initSdks() {
        initStats()
        initDialog()
        initPassport()
        initUpgrade()
        registerLifecycleCallbacks()
        CacheManager.INSTANCE.refreshHomeOption(this, true, null)
        CrashReport.initCrashReport(applicationContext, "BUGLY_APP_ID", false)
    }

    private fun initPassport() {
        val platform = resources.getString(R.string.pass_platform)
        val cuid = com.baidu.android.common.util.CommonParam.getCUID(this)
        val logoDrawable = resources.getDrawable(R.drawable.ic_pass_logo)
        val passUIConfigBuilder = PassUIConfigBuilder(this).setLogo(logoDrawable)
                .setRegisterAgreementModel(AgreementModel(NetworkApis.server("https://web.delivery.example/agreement/register/index.php"), "《用户注册隐私协议》", 0, 4, null))
                .setRegisterEnableBtnColor(R.color.app_theme_blue)
                .setCommonButtonBackground(R.drawable.sel_pass_blue_button_bg)
                .setLoginButtonBackground(R.drawable.sel_pass_blue_button_bg)
        // Takes the UI builder assembled above, so that builder must be complete first; both
        // server URLs pass through NetworkApis.server before use.
        val config = SFPassInitConfig(NetworkApis.server("https://login.delivery.example:443"), platform, cuid, passUIConfigBuilder, null, null, 0x30, null)
        PassUiManager.INSTANCE.initialize(config)
    }

    private fun registerLifecycleCallbacks() {
        this.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityStarted(activity: Activity) {
                // Only the step up from zero logs entering the foreground. When one of the app's
                // own activities opens another, the new one starts before the old one stops, so
                // the count goes 1, 2, 1 and never touches 0.
                if (activityCount == 0) {
                    Log.e("app", "进前台")
                }
                activityCount++
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStopped(activity: Activity) {
                // Decremented before the check, so the last stop brings the count to 0 and logs
                // the move to the background.
                activityCount--
                if (activityCount == 0) {
                    //说明后台可见的Activity为0，应用退入后台
                    Log.e("app", "进后台")
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }
        })
    }

    private fun initStats() {
        StatService.setAppChannel("xiaomi")
        StatService.start(this)
    }

    private fun initUpgrade() {
        val cuid = com.baidu.android.common.util.CommonParam.getCUID(this)
        // Passes the same CUID that initPassport reads.
        UpgradeManager.init(this, "UPGRADE_APP_ID", "2.9.0", cuid, 60000)
        LocationTracker.getInstance().init(this)
        // Requests a location at startup, and the callback drops both the result and any error.
        LocationTracker.getInstance().requestLocation(EmptyCallback())
    }

    private fun initDialog() {
        DialogManager.instance.init(this, R.color.color_dialog_theme, R.color.color_dialog_cursor)
        ToastUtils.init(this)
    }

    /**
     * Returns true only for a running-process entry that has this pid and a name equal to the
     * package name. A process named with a ':' suffix fails the name check.
     */
    private fun isMainProcess(): Boolean {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = activityManager.runningAppProcesses
        val mainProcessName = packageName
        val myPid = Process.myPid()
        for (info in processInfos) {
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }

    /**
     * Opened on each call; callers always get the same named file in private mode.
     */
    fun getWorkPrefs(): SharedPreferences = getSharedPreferences("WORK_SERVICE_SP", Context.MODE_PRIVATE)

    /**
     * Location callback that ignores both the success and the error outcome.
     */
    class EmptyCallback : LocationCallback {
        override fun onLocation(info: LocationInfo?) {}
        override fun onError(error: LocationError?, errorDes: String?) {}
    }
}
