/*
 * Runs a single HTTP request on a background task and turns the reply into a typed response model.
 * A subclass supplies the path and fixes the response model type; callers set the parameters, then
 * invoke run(), then read getResponse(). run() builds the URL, body and method from the parameters
 * and hands them to execute(), which performs the exchange. The reply goes to parseResult() for
 * JSON decoding, while any failure goes to buildErrorResult(), so every completed run stores a
 * response rather than throwing.
 */
package com.evrario.upgrade.network.request

import android.text.TextUtils
import android.util.Log
import com.evrario.upgrade.network.annotation.EnumParamType
import com.evrario.upgrade.network.gson.GsonProvider
import com.evrario.upgrade.network.model.BaseRequestModel
import com.evrario.upgrade.network.model.BaseResponseModel
import com.evrario.upgrade.network.model.NetResponse
import com.evrario.upgrade.network.model.toRequestParamString
import com.evrario.upgrade.network.task.Transporter
import java.io.BufferedReader
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.PrintWriter
import java.lang.reflect.ParameterizedType
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import org.apache.http.conn.ConnectTimeoutException

/**
 * Both helper methods read the second type argument of the direct superclass by reflection, so a
 * concrete subclass must extend this class directly and name a concrete response class that has a
 * no-argument constructor.
 */
abstract class BaseNetRequest<RequestParamsType : BaseRequestModel, ResultDataType : BaseResponseModel> :
    Transporter {
    /**
     * Stays null until setRequestParams is called; run() then sends no query or form values and
     * uses GET.
     */
    private var requestParams: RequestParamsType? = null

    /**
     * Written only by run(), so it reads null until a run has finished.
     */
    private var response: NetResponse<ResultDataType>? = null

    open fun getBaseUrl(): String {
        return NetworkConfig.baseUrl
    }

    abstract fun getPath(): String

    fun setRequestParams(requestParams: RequestParamsType) {
        this.requestParams = requestParams
    }

    @Suppress("UNCHECKED_CAST")
    private fun buildErrorResult(errorNo: Int, errorMsg: String): NetResponse<ResultDataType> {
        val t =
            (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        val t1 = t as Class<ResultDataType>
        // This instantiation sits outside the try, so a missing no-argument constructor throws to
        // the caller instead of being mapped to an error result.
        val t2 = t1.newInstance()
        try {
            t2.errno = errorNo
            t2.errmsg = errorMsg
            return NetResponse("", t2)
        } catch (e: Exception) {
            t2.errmsg = "json解析异常"
            t2.errno = -1
            return NetResponse("", t2)
        }
    }

    /**
     * Decodes the reply with the shared Gson instance into the subclass's response type; if
     * decoding throws, it returns a fresh instance with errno -1 and a fixed parse-error message.
     */
    @Suppress("UNCHECKED_CAST")
    private fun parseResult(jsonstr: String): NetResponse<ResultDataType> {
        val t =
            (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        try {
            val responseValue = GsonProvider.gson.fromJson<ResultDataType>(jsonstr, t)
            return NetResponse("", responseValue)
        } catch (e: Exception) {
            val t1 = t as Class<ResultDataType>
            val t2 = t1.newInstance()
            t2.errmsg = "json解析异常"
            t2.errno = -1
            return NetResponse("", t2)
        }
    }

    /**
     * @param method 请求方法 POST GET 等
     * @param url 请求url地址
     * @param body 消息体
     * @param requestProperty 请求头参数
     */
    private fun execute(
        method: String,
        url: String,
        body: String,
        requestProperty: Map<String, String>?
    ): NetResponse<ResultDataType> {
        // These are held outside the try so the finally block can close them whichever branch
        // returns.
        var reader: BufferedReader? = null
        var writer: PrintWriter? = null
        var httpUrlConn: HttpURLConnection? = null
        try {
            Log.e("url", url)
            val connUrl = URL(url)
            val connection = connUrl.openConnection()
            httpUrlConn = connection as HttpURLConnection
            httpUrlConn.let {
                it.readTimeout = NetworkConfig.readTimeout
                it.connectTimeout = NetworkConfig.connectTimeout
                it.useCaches = false
                requestProperty?.forEach { p ->
                    it.setRequestProperty(p.key, p.value)
                }
                it.requestMethod = method
                Log.e("method", method)
                // Only POST opens an output stream; every other method sends no body.
                if ("POST".equals(method, true)) {
                    it.doInput = true
                    it.doOutput = true
                    // An empty body is never written, so a POST with no form data sends just the
                    // headers.
                    if (body.isNotEmpty()) {
                        writer = PrintWriter(it.outputStream)
                        Log.e("body", body)
                        writer?.write(body)
                        writer?.flush()
                    }
                } else {
                    it.doInput = true
                    it.doOutput = false
                }
                it.connect()

                // Any status other than 200 skips reading and falls through to the generic
                // connection-failure result.
                if (it.responseCode == HttpURLConnection.HTTP_OK) {
                    reader = BufferedReader(InputStreamReader(EofGuardInputStream(it.inputStream)))
                    val strBuffer = StringBuilder()
                    // A separator is appended after every line, including the last, so "a\nb" is
                    // rebuilt as "a" + sep + "b" + sep before parsing.
                    val newline = System.getProperty("line.separator")
                    reader?.let { readInput ->
                        var line: String?
                         do {
                            line = readInput.readLine()
                            if (line == null) {
                                break
                            }
                            strBuffer.append(line)
                            strBuffer.append(newline)
                        } while (true)

                        return parseResult(strBuffer.toString())
                    }
                }
                return buildErrorResult(-1, "网络连接失败，请稍后再试")
            }
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            return buildErrorResult(-1, "网络连接失败，请稍后再试")
        } catch (e: ConnectTimeoutException) {
            e.printStackTrace()
            return buildErrorResult(-1, "网络连接超时，请稍后再试")
        } catch (e: SSLHandshakeException) {
            e.printStackTrace()
            var errms = "网络连接受限，请稍后再试"
            val m = e.message
            // A missing message, or the literal text "null", keeps the default; known
            // certificate-path and validation messages get specific hints, and any other message
            // is appended in brackets.
            if (!m.isNullOrEmpty() && m != "null") {
                if (e.message?.contains("Trust anchor for certification path not found") == true) {
                    errms = "网络连接受限，请切换至可信的网络环境"
                } else if (e.message?.contains("Could not validate certificate") == true) {
                    errms = "网络连接受限，请检查您手机的时间是否设置正常"
                } else {
                    errms = "网络连接受限，请稍后再试[" + e.message + "]"
                }
            }
            return buildErrorResult(-1,errms)

        } catch (e: Exception) {
            e.printStackTrace()
            var errms = "网络请求异常，请稍后再试"
            val m = e.message
            // The generic fallback adds the exception message in brackets only when there is a
            // real message to show.
            if (!TextUtils.isEmpty(m) && m != "null")
                errms = "网络请求异常，请稍后再试[" + m + "]"
            return buildErrorResult(-1, errms)
        } finally {
            // Closing the reader can itself fail; that error is only printed so that the
            // connection is still disconnected.
            reader?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            writer?.close()
            httpUrlConn?.disconnect()
        }
    }

    /**
     * 开始请求
     */
    override fun run() {
        // A blank base URL is the one case that throws rather than storing an error response.
        if (getBaseUrl().isEmpty()) {
            throw IllegalArgumentException("baseUrl 不合法")
        }
        val stringBuilder = StringBuilder(getBaseUrl())
                .append(getPath())
                .append("?")
                .append(
                        requestParams?.toRequestParamString(
                                EnumParamType.QUERY, true
                        ) ?: ""
                )

        // The method depends only on whether any FORM parameters exist: none gives GET, any gives
        // POST.
        val method = if (requestParams?.toRequestParamString(EnumParamType.FORM)
                        .isNullOrEmpty()) {
            "GET"
        } else {
            "POST"
        }
        val url = stringBuilder.toString()
        val body = requestParams?.toRequestParamString(EnumParamType.FORM) ?: ""
        // No extra headers are sent, but execute() still applies any entries if this map is
        // filled.
        val requestProperty = mapOf<String, String>()

        response = execute(method, url, body, requestProperty)
    }

    /**
     * 获取结果
     */
    fun getResponse(): NetResponse<ResultDataType>? {
        // Returns null if run() has not completed yet.
        return response
    }

    companion object {
    }

    /**
     * Once the wrapped stream reports end of data, every later bulk read returns -1 without
     * touching the wrapped stream again.
     */
    private class EofGuardInputStream(stream: InputStream) : FilterInputStream(stream) {
        private var finished = false
        @Throws(IOException::class)
        override fun read(bytes: ByteArray, byteOffset: Int, byteCount: Int): Int {
            if (!finished) {
                val count = super.read(bytes, byteOffset, byteCount)
                if (count != -1) {
                    return count
                }
            }
            finished = true
            return -1
        }
    }
}
