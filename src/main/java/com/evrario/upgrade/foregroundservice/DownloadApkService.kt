/*
 * Runs an APK download as a started service and reports its progress and outcome in two ways: one
 * notification with id 1 and app-wide broadcasts. start puts the upgrade record, URL, folder and
 * file name into extras. onStartCommand copies these into fields, registers the retry receiver,
 * builds the notification and calls startDownload. startDownload hands a FileDownloadTask a
 * listener whose callbacks rewrite that notification. On success the APK is saved through
 * UpgradeManager and installation is launched. On failure, tapping the notification broadcasts
 * DOWNLOAD_RETRY, which runs startDownload again with the fields from the latest start command.
 */
package com.evrario.upgrade.foregroundservice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import com.evrario.upgrade.UpgradeManager
import com.evrario.upgrade.network.download.FileDownloadTask
import com.evrario.upgrade.network.model.Upgrade
import java.io.File

class DownloadApkService : Service() {

    private lateinit var notificationManagerCompat: NotificationManager
    private lateinit var mBuilder: NotificationCompat.Builder
    /**
     * Highest percentage shown so far. The value -1 means none, so a first report of 0 still
     * passes the filter in onProgress. onFailure resets it to -1 so that a retry can show 0 again.
     */
    private var progress: Int = -1

    /**
     * These are overwritten by every start command and read again by each retry, so a retry always
     * downloads the most recent request.
     */
    private lateinit var upgrade: Upgrade
    private lateinit var url: String
    private lateinit var filePath: String
    private lateinit var fileName: String

    private val retryReceiver = RetryReceiver()
    /**
     * Tracks registration so that onDestroy unregisters only a receiver that was actually
     * registered.
     */
    private var retryReceiverRegistered = false

    companion object {

        /**
         * These extra keys must match the ones read back in onStartCommand.
         */
        fun start(context: Context, upgrade: Upgrade, downloadUrl: String, downloadFilePath: String, downloadFileName: String) {
            val intent = Intent(context, DownloadApkService::class.java)
            intent.putExtra("DATA", upgrade)
            intent.putExtra("DOWNLOAD_URL", downloadUrl)
            intent.putExtra("DOWNLOAD_FILE_NAME", downloadFileName)
            intent.putExtra("DOWNLOAD_FILE_PATH", downloadFilePath)
            context.startService(intent)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system redelivers a null intent when it restarts a sticky service, and no download
        // is started then.
        if (intent == null) return START_STICKY
        // Each !! throws if the caller left that extra out.
        upgrade = intent.getParcelableExtra<Upgrade>("DATA")!!
        url = intent.getStringExtra("DOWNLOAD_URL")!!
        // An empty URL returns here, before the receiver is registered and before anything is
        // downloaded.
        if (url.isEmpty()) return START_STICKY

        filePath = intent.getStringExtra("DOWNLOAD_FILE_PATH")!!
        fileName = intent.getStringExtra("DOWNLOAD_FILE_NAME")!!

        // A later start command ("upgrade now" once more) keeps the one registration; the
        // dialog's retry is a broadcast to it.
        if (!retryReceiverRegistered) {
            registerReceiver(retryReceiver, IntentFilter().apply {
                addAction("DOWNLOAD_RETRY")
            })
            retryReceiverRegistered = true
        }

        notificationManagerCompat = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This channel id must match the channel that the callbacks create on Android O and later.
        mBuilder = NotificationCompat.Builder(this, "DownloadService")
                .setSmallIcon(this.applicationInfo.icon)
                .setContentText("升级中")
                .setProgress(100, 0, false)

        startDownload()

        return START_STICKY
    }

    private fun startDownload() {
        // This local shadows the filePath field; the field is still used on the next line to build
        // the full path.
        val filePath = File(filePath)
        if (!filePath.exists()) {
            filePath.mkdirs()
        }

        val file = File(this.filePath + "/" + fileName)
        // The old file is deleted because FileDownloadTask opens it in append mode. A leftover
        // file would otherwise have the new bytes added after it.
        if (file.exists()) {
            file.delete()
        }
        // The callbacks run on the main thread, because AsyncTask delivers progress and results
        // there.
        FileDownloadTask(url, file, object : FileDownloadTask.DownloadListener {
            override fun onSuccess() {
                UpgradeManager.saveApk(upgrade, file)

                sendBroadcast(Intent().apply {
                    action = "DOWNLOAD_SUCCESS"
                })

                // FLAG_CANCEL_CURRENT replaces any earlier install PendingIntent, so a tap opens
                // the install intent for this upgrade.
                val intent = PendingIntent.getActivity(this@DownloadApkService, 0,
                        UpgradeManager.createInstallIntent(this@DownloadApkService, upgrade), PendingIntent
                        .FLAG_CANCEL_CURRENT)
                mBuilder.setProgress(0, 0, false)?.setContentText("安装包下载成功，点击安装")?.setContentIntent(intent)
                // On Android O and later a notification is not shown without its channel. Creating
                // a channel that already exists again is harmless, so the channel is created
                // before every notify.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val importance = NotificationManager.IMPORTANCE_LOW
                    val notificationChannel = NotificationChannel("DownloadService", "DownloadApkService", importance)
                    notificationManagerCompat.createNotificationChannel(notificationChannel)
                }

                notificationManagerCompat.notify(1, mBuilder.build())

                UpgradeManager.installUpgrade(this@DownloadApkService, upgrade)
            }

            override fun onProgress(progress: Int) {
                // A progress report arrives for every 10 KB chunk, so for a 5 MB file about five
                // chunks share each percentage. Only the first of them gets through, and values
                // that are repeated or lower are dropped.
                if (progress <= this@DownloadApkService.progress)
                    return

                this@DownloadApkService.progress = progress

                sendBroadcast(Intent().apply {
                    action = "UPDATE_DOWNLOAD_PROGRESS"
                    putExtra("DOWNLOAD_PROGRESS", progress)
                })

                mBuilder.setProgress(100, progress, false)?.setContentText("升级进度$progress")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val importance = NotificationManager.IMPORTANCE_LOW
                    val notificationChannel = NotificationChannel("DownloadService", "DownloadApkService", importance)
                    notificationManagerCompat.createNotificationChannel(notificationChannel)
                }

                notificationManagerCompat.notify(1, mBuilder.build())
            }

            override fun onFailure(e: Exception) {
                // The partial file is removed so that neither the install step nor the next
                // attempt picks it up.
                file.delete()

                sendBroadcast(Intent().apply {
                    action = "DOWNLOAD_FAIL"
                })

                this@DownloadApkService.progress = -1
                // Tapping the notification broadcasts a retry request to this service
                val broadcast = PendingIntent.getBroadcast(this@DownloadApkService,
                        1,
                        Intent().apply {
                            action = "DOWNLOAD_RETRY"
                        }, PendingIntent.FLAG_CANCEL_CURRENT)

                mBuilder.setProgress(0, 0, false)
                        ?.setContentText("下载失败，点击重试")
                        ?.setContentIntent(broadcast)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val importance = NotificationManager.IMPORTANCE_LOW
                    val notificationChannel = NotificationChannel("DownloadService", "DownloadApkService", importance)
                    notificationManagerCompat.createNotificationChannel(notificationChannel)
                }
                notificationManagerCompat.notify(1, mBuilder.build())
            }
        }).execute()
    }

    override fun onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which is why the flag is checked.
        if (retryReceiverRegistered) unregisterReceiver(retryReceiver)
        super.onDestroy()
    }

    private fun retryDownload() {
        startDownload()
    }

    /**
     * An inner class, so that onReceive can call this service instance.
     */
    private inner class RetryReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                "DOWNLOAD_RETRY" -> {
                    retryDownload()
                }
            }
        }
    }

}
