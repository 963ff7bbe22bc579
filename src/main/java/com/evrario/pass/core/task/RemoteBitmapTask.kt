/*
 * Downloads an image over HttpURLConnection and wraps it in a response model. run() builds a GET
 * URL from the request's base URL, path and URL-encoded QUERY fields, passes the request headers
 * to doRequest, and stores the decoded bitmap in a RemoteBitmapModel. doRequest returns null on
 * any non-200 status, undecodable body or exception. run() then turns a missing bitmap into errno
 * -1 with an error message.
 */
package com.evrario.pass.core.task

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils

import com.evrario.pass.core.CodecUtils
import com.evrario.pass.core.annotation.EnumParamType
import com.evrario.pass.core.net.BaseNetRequest
import com.evrario.pass.core.net.NetConfig
import com.evrario.pass.core.model.request.toRequestParamString
import com.evrario.pass.core.model.request.RemotePicBitmapRequestModel
import com.evrario.pass.core.model.response.BaseResponseModel
import com.evrario.pass.core.model.response.NetResponse
import com.evrario.pass.core.model.response.NetStatusSuccess
import com.evrario.pass.core.model.response.RemoteBitmapModel

import java.io.IOException
import java.io.InputStream
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException

import org.apache.http.conn.ConnectTimeoutException

class RemoteBitmapTask : BaseNetRequest<RemotePicBitmapRequestModel, BaseResponseModel<RemoteBitmapModel>>() {

    /**
     * Returns the compressed bitmap or null; exceptions are logged and swallowed rather than
     * thrown, so callers see failure only as null.
     */
    private fun doRequest(method: String, url: String?, body: String?, headers: Map<String, String>?): Bitmap? {
        if (url == null) return null
        var responseStream: InputStream? = null
        var connection: HttpURLConnection? = null
        var output: PrintWriter? = null
        try {
            // Timeouts come from NetConfig and apply to both connecting and reading; headers are
            // set before connect(), as HttpURLConnection requires.
            connection = URL(url).openConnection() as HttpURLConnection
            connection.readTimeout = NetConfig.readTimeout
            connection.connectTimeout = NetConfig.connectTimeout
            if (null != headers) {
                for (entry in headers.entries) {
                    if (null != entry) {
                        connection.setRequestProperty(entry.key, entry.value)
                    }
                }
            }
            connection.requestMethod = method
            // Only POST writes a body, and only when it is non-empty; any other method disables
            // output and ignores body.
            if ("POST".equals(method, ignoreCase = true)) {
                connection.doInput = true
                connection.doOutput = true
                if (!TextUtils.isEmpty(body)) {
                    connection.useCaches = false
                    output = PrintWriter(connection.outputStream)
                    output.write(body!!)
                    output.flush()
                }
            } else {
                connection.doInput = true
                connection.doOutput = false
            }
            connection.connect()
            val code = connection.responseCode
            // Only status 200 is decoded; other codes fall through to the final return null.
            when (code) {
                200 -> {
                    responseStream = connection.inputStream
                    val responseBitmap = BitmapFactory.decodeStream(responseStream)
                    if (responseBitmap != null) {
                        // The decoded original is recycled after compressBitmap returns, so only
                        // the compressed result leaves this method.
                        val ret = CodecUtils.compressBitmap(responseBitmap)
                        responseBitmap.recycle()
                        return ret
                    }
                }
            }
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        } catch (e: ConnectTimeoutException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            if (!TextUtils.isEmpty(e.message) && "null" != e.message) {
                val errorString = "网络请求异常，请稍后再试[${e.message}]"
            }
        } finally {
            // The finally block also runs after the early return, closing the stream, writer and
            // connection on every path.
            try {
                responseStream?.close()
            } catch (eEx: IOException) {
                eEx.printStackTrace()
            }
            output?.close()
            connection?.disconnect()
        }
        return null
    }

    override fun run() {
        // The "" body is ignored for GET. Only QUERY-tagged fields are sent, URL-encoded, so FORM
        // fields and the session common parameters are not included.
        val responeString = doRequest("GET", this.request.requestUrl() + this.request.path() + "?" +
                this.request.toRequestParamString(EnumParamType.QUERY, true), "", this.request.header())
        // The response is first built as a success with errno 0 even when the bitmap is null; the
        // check below then sets the error fields.
        response = (NetResponse(BaseResponseModel<RemoteBitmapModel>().apply {
            data = RemoteBitmapModel(responeString, "")
            errno = 0
            errmsg = ""
        }, NetStatusSuccess
        ))

        // 解析图片数据，出错处理
        this.response.jsonData!!.let {
            // A null bitmap sets errno to -1 and both error messages, while the network status
            // stays NetStatusSuccess.
            if (it.data?.bitmap == null) {
                it.errno = -1
                it.errmsg = "图片解析错误"
                it.data?.errorMessage = "图片解析错误"
            }
        }
    }
}
