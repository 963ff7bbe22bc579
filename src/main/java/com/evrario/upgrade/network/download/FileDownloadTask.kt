/*
 * Downloads a URL into a file on an AsyncTask worker thread and reports to an optional listener on
 * the main thread. download streams the response body in 10 KB chunks and publishes a percentage
 * after each one. Errors are returned as values instead of being thrown, so the background result
 * is null only when the copy finished. onPostExecute then chooses between onSuccess and onFailure,
 * and also checks the file on disk.
 */
package com.evrario.upgrade.network.download

import android.accounts.NetworkErrorException
import android.os.AsyncTask
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class FileDownloadTask(private val mUrl: String,
                       private val mFileToWrite: File,
                       private val listener: DownloadListener?) : AsyncTask<Void, Int, Exception?>() {

    override fun onPreExecute() {}

    override fun doInBackground(vararg voids: Void): Exception? {
        // This catch also covers failures that happen before download's own try, such as a
        // malformed URL at openConnection.
        return try {
            download()
        } catch (e: Exception) {
            e
        }
    }

    private fun download(): Exception? {
        val connection = URL(mUrl).openConnection() as HttpURLConnection
        connection.setRequestProperty("Content-Type", "application/octet-stream")
        connection.requestMethod = "GET"

        try {
            connection.connect()

            // Any status other than 200 counts as failure, including redirects and 206.
            if (connection.responseCode != 200)
                return NetworkErrorException()

            val inputStream: InputStream = connection.inputStream
            var outputStream: FileOutputStream? = null
            try {
                // contentLength is -1 when the length is unknown, and then every computed
                // percentage is negative.
                val fileLength = connection.contentLength

                val data = ByteArray(1024 * 10)
                // Append mode adds bytes after any existing content, which is why the service
                // deletes the file beforehand.
                outputStream = FileOutputStream(mFileToWrite, true)

                var total = 0
                var count = inputStream.read(data)
                while (count != -1) {
                    outputStream.write(data, 0, count)
                    total += count

                    // Example: a 2,048,000-byte file after the first 10,240-byte chunk gives 10240
                    // / 2048000 × 100 = 0.5, which is truncated to 0.
                    publishProgress(((total * 1f / fileLength) * 100).toInt())

                    count = inputStream.read(data)
                }

                outputStream.close()
            } catch (e: Exception) {
                return e
            } finally {
                try {
                    inputStream.close()
                } catch (ignored: IOException) {
                }
                try {
                    outputStream?.close()
                } catch (ignored: IOException) {
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return e
        }

        return null
    }

    override fun onProgressUpdate(vararg values: Int?) {
        handleProgress(*values)
    }

    override fun onPostExecute(e: Exception?) {
        handleResult(e)
    }

    private fun handleResult(result: Exception?) {
        if (result != null) {
            this.listener?.onFailure(result)
        } else if (mFileToWrite.exists() && mFileToWrite.length() > 0) {
            this.listener?.onSuccess()
        } else {
            this.listener?.onFailure(Exception("新包文件保存出现问题"))
        }
    }

    private fun handleProgress(vararg progress: Int?) {
        // Only the first value is forwarded, and a null becomes 0.
        this.listener?.onProgress(progress[0] ?: 0)
    }

    interface DownloadListener {
        fun onSuccess()
        fun onProgress(progress: Int)
        fun onFailure(e: Exception)
    }
}
