/*
 * Decides where upgrade APKs live and how they are named. Files sit in an "/upgrade" folder under
 * a cache directory, named "<platform>-<version>.apk" when finished or
 * "temporary-<platform>-<version>.apk" otherwise. Lookups list that folder and match exact names,
 * and cleanup parses each version back out of the file name. The base directory and the platform
 * both come from UpgradeManager's state.
 */
package com.evrario.upgrade.storage

import android.os.Build
import android.os.Environment
import com.evrario.upgrade.UpgradeManager
import com.evrario.upgrade.network.model.Upgrade
import java.io.File

internal object ApkStorage {

    private val upgradeSubdir get() = "/upgrade"

    private val storageDir: String
        get() {
            // From API 24 the internal cache is always used. Earlier versions use the external
            // cache only when it is writable with more than 10,485,760 bytes free. Without an
            // application, the base is empty and the path is just "/upgrade".
            val baseDir = when {
                // Android 7.0 及以上
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> internalCacheDirPath
                // 存在SD卡
                isExternalStorageWritable() -> externalCacheDirPath
                // 内部存储
                else -> internalCacheDirPath
            }
            return baseDir + upgradeSubdir
        }

    /**
     * 判断是否有外部存储设备，并且是否有读写权限
     */
    private fun isExternalStorageWritable(): Boolean {
        var writable = false
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED == state) {
            //有存储的SDCard
            val sdDir = Environment.getExternalStorageDirectory()
            if (sdDir != null) {
                // 判断是否有读写权限和可用空间
                if (sdDir.canWrite() && sdDir.freeSpace > 10 * 1024 * 1024) {
                    writable = true
                }
            }
        }
        return writable
    }

    /**
     * 获取外部存储缓存目录路径
     */
    private val externalCacheDirPath: String
        get() = UpgradeManager.application?.externalCacheDir?.absolutePath.orEmpty()

    /**
     * 获取内部存储缓存目录路径
     */
    private val internalCacheDirPath: String
        get() = UpgradeManager.application?.cacheDir?.absolutePath.orEmpty()

    fun getDir(): String = storageDir

    private fun getVersionFromFileName(file: File): String? {
        // With platform "android", "temporary-android-1.2.3.apk" gives beginIndex 10 + 7 + 1 = 18
        // and returns "1.2.3", and "android-1.2.3.apk" starts at 8. The +1 skips the hyphen after
        // the platform.
        val startsWithTempPrefix = file.name.startsWith("temporary-" + UpgradeManager.platform)
        val startsWithPlatform = file.name.startsWith(UpgradeManager.platform)
        if (startsWithTempPrefix.not() && startsWithPlatform.not()) return null
        val fromIndex = if (startsWithTempPrefix) "temporary-".length else 0
        val beginIndex = UpgradeManager.platform.length + 1 + fromIndex
        return file.name.substring(
                beginIndex, file.name.length).replace(".apk", "")
    }

    private fun listApkFiles(): Array<File>? {
        val dir = File(getDir())
        // Returns null when the folder has not been created yet, so callers treat that as having
        // no files.
        return if (dir.exists()) dir.listFiles()
        else null
    }

    fun getTempApkFileName(upgrade: Upgrade): String? {
        // temporary-${platform}-${version}.apk
        upgrade.r_version ?: return null
        return "temporary-" + UpgradeManager.platform + "-${upgrade.r_version}.apk"
    }

    fun getApkFileName(upgrade: Upgrade): String? {
        upgrade.r_version ?: return null
        return UpgradeManager.platform + "-${upgrade.r_version}.apk"
    }

    fun getApkFile(upgrade: Upgrade): File? {
        if (isApkDownloaded(upgrade).not()) return null
        // Returns a File only after the exact final name was found in the folder listing.
        return File(getDir() + "/${getApkFileName(upgrade)}")
    }

    fun saveApk(upgrade: Upgrade, apkFile: File) {
        // The given file is moved by renaming it into the storage folder under the final name.
        val toFile = File(getDir() + "/" + getApkFileName(upgrade))
        apkFile.renameTo(toFile)
    }

    fun deleteOldApks(version: String) {
        val apks = listApkFiles() ?: return
        // Only files whose version is newer than the running one are kept. For example, with 1.2.0
        // running, "android-1.3.0.apk" stays while "android-1.2.0.apk" is deleted. Names that do
        // not parse give null, which compares as not newer, so those files are deleted too.
        val oldApks = apks.filterNot {
            UpgradeManager.isNewerVersion(version, getVersionFromFileName(it))
        }
        oldApks.forEach { it.delete() }
    }

    fun isApkDownloaded(upgrade: Upgrade): Boolean {
        val filename = getApkFileName(upgrade) ?: return false
        val files = listApkFiles() ?: return false
        // Matching is by exact name, so a temporary file for the same version does not count.
        return files.filter { it.name == filename }.any()
    }

}
