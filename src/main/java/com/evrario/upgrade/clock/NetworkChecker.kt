/*
 * Checks whether this app's package owns the top activity of the first task that ActivityManager
 * reports, and answers false when the lookup throws.
 */
package com.evrario.upgrade.clock

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import com.evrario.upgrade.UpgradeManager

/**
 * Returns true when the top activity of the most recent task belongs to this app.
 */
fun isTopActivityOwnApp(): Boolean {
    val packageName = UpgradeManager.application?.packageName ?: false
    val cm = UpgradeManager.application?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    try {
        val runningTaskInfo = cm.getRunningTasks(1)
        // An empty task list or a null top activity throws here, and the catch below turns that
        // into false.
        val componentName = runningTaskInfo[0].topActivity
        val currentPackageName = componentName!!.packageName
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName == packageName)
            return true
        else
            return false
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}
