/*
 * Uploads one file as a multipart/form-data POST on an AsyncTask and reports back to an
 * UploadCallback. doInBackground opens the connection, writes the text parts from writeParams,
 * then writes the file part in 8 KB chunks while publishing progress. It then closes the boundary
 * and returns the first response line. The AsyncTask hooks pass progress, the result or a
 * cancellation on to the callback, and a null result, from an exception or an empty response,
 * becomes onError.
 */
package com.evrario.uploadimg

import android.os.AsyncTask
import android.webkit.CookieManager
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

open class UploadTask(private val callback: UploadCallback, private val uploadName: String, private val uploadUrl: String
                 , private val filePath: String, private val params: HashMap<String, String>?) : AsyncTask<String, Int, String?>() {

    private val lineEnd = "\r\n"
    /**
     * Fixed for each task from its creation time; it must match both the Content-Type header and
     * every part separator.
     */
    private val boundary = "===" + System.currentTimeMillis() + "==="
    private val twoDashes = "--"

    /**
     * Looks up the cookies that the WebView CookieManager holds for the upload URL's host.
     */
    private fun getCookieHeader(): String? {
        return CookieManager.getInstance().getCookie(URL(uploadUrl).host)
    }

    private fun writeParams(dos: DataOutputStream) {
        // Each parameter becomes its own part (separator line, headers, blank line, value), and
        // all parts are written UTF-8 encoded in one write.
        val paramsBuffer = StringBuilder()
        for (entry in copyParams().entries) {
            val key = entry.key
            val value = entry.value
            paramsBuffer.append(twoDashes + boundary + lineEnd)
            paramsBuffer.append("Content-Disposition: form-data;name=\"$key\";$lineEnd")
            paramsBuffer.append("Content-Type: text/plain; charset=utf-8$lineEnd")
            paramsBuffer.append("Content-Transfer-Encoding:8bit$lineEnd")
            paramsBuffer.append(lineEnd)
            paramsBuffer.append(value)
            paramsBuffer.append(lineEnd)
        }
        dos.write(paramsBuffer.toString().toByteArray(Charsets.UTF_8))
    }

    /**
     * Copies params into a new map, so a null params gives an empty map and no text parts.
     */
    private fun copyParams(): Map<String, String> {
        val allParams = HashMap<String, String>()
        params?.let {
            allParams.putAll(it)
        }
        return allParams
    }

    override fun doInBackground(vararg params: String): String? {

        var outputStream: DataOutputStream? = null
        var inputStream: InputStream? = null
        var fStream: FileInputStream? = null
        try {
            val url = URL(uploadUrl)
            val conn = url.openConnection() as HttpURLConnection
            conn.doInput = true
            conn.doOutput = true
            conn.useCaches = false
            conn.requestMethod = "POST"
            conn.connectTimeout = 6000
            conn.readTimeout = 20000
            conn.setRequestProperty("Cookie", getCookieHeader())
            // The boundary in this header must be the same one used for the separators below.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=$boundary")

            outputStream = DataOutputStream(conn.outputStream)

            writeParams(outputStream)
            outputStream.writeBytes(twoDashes + boundary + lineEnd)
            // The file part always uses the uploadName field and the filename myimage.jpg.
            outputStream.write(("Content-Disposition: form-data;name=\"$uploadName\";filename=\"myimage.jpg\"" + lineEnd).toByteArray(Charsets.UTF_8))
            outputStream.writeBytes("Content-Type: image/jpg" + lineEnd)
            outputStream.writeBytes(lineEnd)

            fStream = FileInputStream(filePath)
            var length = 0
            // The total size comes from available() when the stream opens.
            val fLen = fStream.available().toFloat()
            val buffer = ByteArray(8 * 1024)//8k
            var uploaded = 0
            // The first pass writes 0 bytes, so progress 0 is published before any read; each
            // later pass writes the chunk read on the pass before.
            while (length != -1) {
                outputStream.write(buffer, 0, length)
                uploaded += length
                // Integer percent: with fLen 20000 the chunks give 40 (8192), 81 (16384) and 100
                // (20000), so only 0, 40 and 100 pass the multiple-of-10 test. For an empty file
                // fLen is 0, so the division gives NaN and toInt() yields 0.
                val progress = ((uploaded / fLen) * 100).toInt()
                if (progress % 10 == 0) {
                    // Cancellation is checked only when a progress value passes that test, and it
                    // returns null without finishing the request.
                    if (isCancelled) {
                        return null
                    }
                    publishProgress(progress)
                }
                Thread.sleep(30)
                length = fStream.read(buffer)
            }
            fStream.close()
            outputStream.writeBytes(lineEnd)
            // The closing boundary with trailing dashes ends the multipart body.
            outputStream.writeBytes(twoDashes + boundary + twoDashes + lineEnd)
            outputStream.flush()
            // Reading the response waits for the server, and only its first line is returned.
            inputStream = conn.inputStream
            val reader = BufferedReader(InputStreamReader(inputStream, "utf-8"))
            val ret = reader.readLine()
            outputStream.close()
            inputStream.close()
            return ret
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            inputStream?.close()
            outputStream?.close()
            fStream?.close()
        }
    }

    /**
     * AsyncTask does not call this after cancel(); onCancelled runs instead.
     */
    override fun onPostExecute(info: String?) {
        if (info != null)
            callback.onSuccess(info)
        else callback.onError(Exception("model is null"))
    }

    override fun onProgressUpdate(vararg values: Int?) {
        // Drops updates that arrive after cancellation, and a null value is reported as 0.
        if (isCancelled) return
        callback.onProgress(values[0] ?: 0)
    }

    override fun onCancelled(info: String?) {
        callback.onCancel()
    }
}
