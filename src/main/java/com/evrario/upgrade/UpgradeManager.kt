/*
 * Coordinates app upgrades. init stores the app identity and interval settings, deletes stored
 * APKs that are not newer than the running version, and configures the cache max age and the UI
 * manager's minInterval. checkUpgrade either answers from a still-valid cached response or fetches
 * from UpgradeApi, then stores the result with a timestamp and asks the UI manager to show a
 * dialog when a newer version exists. Downloading, saving and installing hand file naming and
 * location to ApkStorage, whose paths read application and platform from this object, so init
 * should run before them.
 */
package com.evrario.upgrade

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.util.Log
import com.evrario.upgrade.cache.UpgradeCache.INSTANCE as UpgradeCache
import com.evrario.upgrade.clock.Clock.INSTANCE as Clock
import com.evrario.upgrade.foregroundservice.DownloadApkService
import com.evrario.upgrade.network.UpgradeApi.INSTANCE as UpgradeApi
import com.evrario.upgrade.network.model.Upgrade
import com.evrario.upgrade.network.model.UpgradeResponseModel
import com.evrario.upgrade.storage.ApkStorage
import java.io.File

object UpgradeManager {

    var application: Application? = null
        private set

    var platform: String = ""
        private set

    /**
     * Used in every version comparison; until init replaces it, checks compare against "0.0.0".
     */
    private var version: String = "0.0.0"

    private var cuid: String = ""

    var themeColor: Int = R.color.color_theme
        private set

    private var initialized = false

    private fun handleResponse(response: UpgradeResponseModel, showDialog: Boolean) {
        UpgradeCache.response = response
        // The response is stored before showDialogIfNeeded runs, because that path decides through
        // hasUpdate, which reads the cache.
        UpgradeCache.markFetched(Clock.now())
        showDialogIfNeeded(showDialog)
    }

    private fun logError(message: String) {
        Log.e("Upgrade", "升级接口调用失败 : $message")
    }

    private fun showDialogIfNeeded(showDialog: Boolean) {
        // hasUpdate also returns false for an expired cache, so no dialog is shown from stale
        // data.
        if (hasUpdate().not()) return
        com.evrario.upgrade.ui.UpgradeManager.checkUpdate(showDialog)
    }

    private fun clearStaleApks() {
        ApkStorage.deleteOldApks(version)
    }

    /**
     * updateInterval defaults to 600,000 ms (10 minutes) and becomes the cache max age;
     * minInterval defaults to 86,400,000 ms (24 hours) and is handed to the UI manager.
     */
    fun init(
        application: Application,
        platform: String,
        version: String,
        cuid: String,
        updateInterval: Long = 10 * 60 * 1000,
        minInterval: Long = 24 * 60 * 60 * 1000

    ) {
        this.application = application
        this.platform = platform
        this.version = version
        this.cuid = cuid
        // Runs after version and platform are assigned, because deleteOldApks compares against the
        // new version and parses file names with the platform.
        clearStaleApks()
        this.initialized = true
        com.evrario.upgrade.ui.UpgradeManager.minInterval = minInterval
        UpgradeCache.setMaxAge(updateInterval)
    }

    fun installUpgrade(context: Context, upgrade: Upgrade) {
        val intent = createInstallIntent(context, upgrade)
        // createInstallIntent returns an empty Intent when no finished APK exists, so null data
        // means there is nothing to install.
        if (intent.data == null) return
        context.startActivity(intent)
    }

    fun saveApk(upgrade: Upgrade, apkFile: File) {
        ApkStorage.saveApk(upgrade, apkFile)
    }

    fun checkUpgrade(showDialog: Boolean = false, onFinish: ((hasUpdate: Boolean) -> Unit)? = null) {
        // A valid cache is reused only when no dialog is requested; showDialog = true always
        // triggers a network fetch.
        if (showDialog.not() && UpgradeCache.isValid) {
            showDialogIfNeeded(showDialog)
            onFinish?.invoke(hasUpdate())
            return
        }
        UpgradeApi.fetchUpgrade(platform, cuid, version, { response ->
            handleResponse(response, showDialog)
            onFinish?.invoke(hasUpdate())
        }, { message ->
            logError(message)
            // On failure onFinish reports false even if an older cached response would have shown
            // an update.
            onFinish?.invoke(false)
        })
    }

    /**
     * Compares dot-separated numeric parts left to right, treating missing parts as 0: "1.2" vs
     * "1.10" gives 2 < 10, so true; "1.0" vs "1.0.0" is all equal, so false. Null or empty input
     * gives false, and a part that fails to parse is skipped.
     */
    fun isNewerVersion(current: String?, target: String?): Boolean {
        if (TextUtils.isEmpty(current)) return false
        if (TextUtils.isEmpty(target)) return false

        // dropLastWhile removes the empty piece left by a trailing dot, so "1.2." splits into
        // ["1", "2"].
        val cur = current!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val new = target!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val length1 = cur.size
        val length2 = new.size


        val length = Math.max(length1, length2)

        (0 until length)
                .forEach {
                    try {
                        val version1 = if (it < length1) Integer.parseInt(cur[it]) else 0
                        val version2 = if (it < length2) Integer.parseInt(new[it]) else 0
                        // forEach is inline, so this return exits isNewerVersion itself at the
                        // first differing part.
                        if (version1 > version2) return false
                        if (version1 < version2) return true
                    } catch (e: Exception) {
                    }
                }
        return false
    }

    fun createInstallIntent(context: Context, upgrade: Upgrade): Intent {
        val apkFile = ApkStorage.getApkFile(upgrade) ?: return Intent()

        val intent = Intent()
        var apkUri: Uri? = null
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // From API 24 a content URI is built with the authority "<package>.provider", and the
            // read-grant flag lets the installer open it; older versions use a plain file URI.
            apkUri = FileProvider.getUriForFile(
                    context, "${application?.packageName}.provider", apkFile)
        } else {
            apkUri = Uri.fromFile(apkFile)
        }
        // NEW_TASK is needed when the context passed in is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        return intent
    }

    fun getCachedResponse(): UpgradeResponseModel? {
        return UpgradeCache.response
    }

    fun downloadApk(context: Context, upgrade: Upgrade) {
        // The service is given the temporary file name; saveApk later moves a file to the final
        // name. Nothing starts if r_version or r_url is null.
        val apkName: String = ApkStorage.getTempApkFileName(upgrade) ?: return
        val path: String = ApkStorage.getDir()
        val url: String = upgrade.r_url ?: return

        DownloadApkService.start(context, upgrade, url, path, apkName)
    }

    fun hasUpdate(): Boolean {
        // Returns false for an expired cache, a missing response, or a missing or empty r_version;
        // otherwise it compares against the running version.
        if (UpgradeCache.isValid.not()) return false
        val response = UpgradeCache.response ?: return false
        val upgradeVersion: String?
        upgradeVersion = response.data?.update_info?.r_version
        upgradeVersion ?: return false
        if (upgradeVersion.isEmpty()) return false
        return isNewerVersion(version, upgradeVersion)
    }

    fun isApkReady(): Boolean {
        val upgrade = UpgradeCache.response?.data?.update_info
                ?: return false
        // Only a file with the final, non-temporary name counts as ready.
        return ApkStorage.isApkDownloaded(upgrade)
    }

}
