/*
 * Sends one HTTP POST built from a request model and turns the JSON reply into a typed
 * NetResponse. run builds the URL and the form body. doRequest sends them over HttpURLConnection,
 * reads the whole reply, saves session cookies into SessionStore and passes the text to
 * parseResponse, which uses Gson. Failures come back as a failed NetResponse with a message from
 * the string resources, except the empty-URL check in run. The request field must be assigned
 * before run, and response holds the outcome afterwards.
 */
package com.evrario.pass.core.net

import android.text.TextUtils
import com.google.gson.Gson
import com.evrario.pass.R
import com.evrario.pass.core.SessionStore.INSTANCE as SessionStore
import com.evrario.pass.core.task.NetTask
import com.evrario.pass.core.annotation.EnumParamType
import com.evrario.pass.core.model.request.AbsBaseRequestModel
import com.evrario.pass.core.model.request.toRequestParamString
import com.evrario.pass.core.model.response.NetResponse
import com.evrario.pass.core.model.response.NetStatusFailed
import com.evrario.pass.core.model.response.NetStatusSuccess
import java.io.BufferedReader
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.PrintWriter
import java.lang.reflect.ParameterizedType
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import org.apache.http.conn.ConnectTimeoutException

abstract class BaseNetRequest<RequestParamsType : AbsBaseRequestModel, ResultDataType> : NetTask {

    companion object {}

    lateinit var request: RequestParamsType

    private var _response: NetResponse<ResultDataType>? = null
    /**
     * Until run has stored a result, reading this returns a new failed response with a fixed
     * message instead of null.
     */
    var response: NetResponse<ResultDataType>
        get() = _response ?: failure("请求还未成功")
        set(value) {
            _response = value
        }

    /**
     * The target type is read from the subclass's generic superclass, so the concrete class must
     * extend BaseNetRequest directly with real type arguments. Index 1 selects ResultDataType.
     * JSON that Gson cannot map gives a failed response with the json_error text.
     */
    private fun parseResponse(data: String): NetResponse<ResultDataType> {
        //获取泛型类 Class 对象，不能获取泛型类型
        val entityClass = this::class.java
        //获取泛型类型
        val type = (entityClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]

        var result: ResultDataType? = null
        try {
            val gson = Gson()
            result = gson.fromJson<ResultDataType>(data, type)
        } catch (e: Exception) {
            return NetResponse(null, NetStatusFailed(SessionStore.getResString(R.string.json_error)))
        }

        return NetResponse(result, NetStatusSuccess)
    }

    private fun doRequest(method: String, url: String, body: String, headers: Map<String, String>?): NetResponse<ResultDataType> {
        var prt: PrintWriter? = null
        var `in`: BufferedReader? = null
        //定义输入流来读取URL的响应
        var responseInputStream: InputStream? = null
        var conn: HttpURLConnection? = null

        try {
            conn = URL(url).openConnection() as HttpURLConnection

            conn.readTimeout = NetConfig.readTimeout
            conn.connectTimeout = NetConfig.connectTimeout
            conn.useCaches = false

            headers?.let {
                for ((key, value) in headers) {
                    conn.setRequestProperty(key, value)
                }
            }

            conn.requestMethod = method
            conn.doInput = true

            // Only POST writes a body, and only when the body is non-empty. Any other method
            // leaves output off.
            if ("POST".equals(method, ignoreCase = true)) {
                conn.doOutput = true
                if (body.isNotEmpty()) {
                    prt = PrintWriter(conn.outputStream)

                    prt!!.write(body)
                    // flush输出流的缓冲
                    prt!!.flush()
                }
            } else {
                conn.doOutput = false
            }

            conn.connect()

            //获取状态码
            val httpCode = conn.responseCode

            // For status codes 400 and above, getInputStream throws, so those replies end in the
            // general catch below with the exception text appended. Other non-200 codes reach the
            // check that follows.
            responseInputStream = conn.inputStream
            if (httpCode != HttpURLConnection.HTTP_OK) {
                return failure(SessionStore.getResString(R.string.network_error))
            }

            // 定义BufferedReader输入流来读取URL的响应
            `in` = BufferedReader(InputStreamReader(EofInputStream(conn.inputStream)))
            val sb = StringBuilder()
            // Each line is joined back with the platform line separator, so the text passed to
            // Gson ends with one extra separator.
            val line_separator = System.getProperty("line.separator")
            while (true) {
                val line = `in`!!.readLine() ?: break
                sb.append(line)
                sb.append(line_separator)
            }

            //储存USS信息
            storeCookies(conn)

            // Cookies are stored only for a 200 reply whose body was fully read, and before
            // parsing, so they are kept even if the JSON then fails.
            return parseResponse(sb.toString())
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            return failure(SessionStore.getResString(R.string.network_error))
        } catch (e: ConnectTimeoutException) {
            e.printStackTrace()
            return failure(SessionStore.getResString(R.string.network_error))
        } catch (e: SSLHandshakeException) {
            e.printStackTrace()
            var errorMsg = SessionStore.getResString(R.string.network_error)
            // A message that is missing, empty or the literal text "null" leaves the plain network
            // error. Two known certificate-validation messages switch to the trust error, and any
            // other message is appended in brackets.
            if (!e.message.isNullOrEmpty() && e.message != "null") {
                if (e.message?.contains("Trust anchor for certification path not found") == true) {
                    errorMsg = SessionStore.getResString(R.string.network_trust_error)
                } else if (e.message?.contains("Could not validate certificate") == true) {
                    errorMsg = SessionStore.getResString(R.string.network_trust_error)
                } else {
                    errorMsg += "[${e.message}]"
                }
            }
            return failure(errorMsg)
        } catch (e: Exception) {
            //打印错误堆栈信息
            e.printStackTrace()
            var errorMsg = SessionStore.getResString(R.string.network_error)
            if (!TextUtils.isEmpty(e.message) && e.message != "null") {
                errorMsg += "[" + e.message + "]"
            }

            return failure(errorMsg)
        } finally {
            try {
                if (`in` != null) {
                    `in`!!.close()
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            try {
                if (responseInputStream != null) {
                    responseInputStream.close()
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            if (prt != null) {
                prt.close()
            }
            if (conn != null) {
                conn.disconnect()
            }
        }
    }

    /**
     * Scans each Set-Cookie header for USS= and PTOKEN=. The text after the first '=' up to the
     * first ';' (or the end) is URL-decoded into ussValue or ptokenValue, and the text before it
     * into uss or ptoken. For example, "USS=a%2Bb; Path=/" sets ussValue to "a+b" and uss to
     * "USS". A header that contains both names updates both pairs from the same split.
     */
    private fun storeCookies(connection: HttpURLConnection) {
        val cookieList = connection.headerFields?.get("Set-Cookie")
        if (cookieList != null && cookieList!!.isNotEmpty()) {
            for (cookie in cookieList) {
                var cookieKey: String
                var cookieValue: String
                //getSession
                if (!TextUtils.isEmpty(cookie) && cookie.contains("USS=")) {
                    cookieKey = cookie.subSequence(cookie.indexOf("=") + 1, cookie.indexOf(";").takeIf { it >= 0 } ?: cookie.length).toString()
                    cookieValue = cookie.subSequence(0, cookie.indexOf("=")).toString()

                    cookieKey = URLDecoder.decode(cookieKey)
                    cookieValue = URLDecoder.decode(cookieValue)
                    SessionStore.ussValue = cookieKey
                    SessionStore.uss = cookieValue
                }

                if (!TextUtils.isEmpty(cookie) && cookie.contains("PTOKEN=")) {
                    //getSession
                    cookieKey = cookie.subSequence(cookie.indexOf("=") + 1, cookie.indexOf(";").takeIf { it >= 0 } ?: cookie.length).toString()
                    cookieValue = cookie.subSequence(0, cookie.indexOf("=")).toString()

                    cookieKey = URLDecoder.decode(cookieKey)
                    cookieValue = URLDecoder.decode(cookieValue)
                    SessionStore.ptokenValue = cookieKey
                    SessionStore.ptoken = cookieValue
                }
            }
        }
    }

    /**
     * Builds a response with no data and a failed status. It is used by the response getter and by
     * every error return in doRequest.
     */
    private fun failure(msg: String): NetResponse<ResultDataType> {
        return NetResponse(null, NetStatusFailed(msg))
    }

    override fun run() {
        // An empty base URL is the one case that throws instead of returning a failed response.
        if (request.requestUrl().isEmpty()) {
            throw java.lang.IllegalArgumentException("baseUrl 不合法")
        }
        // The URL is the base URL, the path, '?' and the QUERY parameters, so base B, path P and
        // query Q give "BP?Q". The '?' is added even when Q is empty. The FORM parameters become
        // the POST body.
        this.response = doRequest("POST",
                StringBuilder(request.requestUrl()).append(request.path()).append("?").append(request.toRequestParamString(EnumParamType.QUERY, true)).toString(),
                request.toRequestParamString(EnumParamType.FORM),
                request.header())

    }

    // Once the wrapped stream has reported its end, keeps returning -1 without reading it again.
    private class EofInputStream(inputStream: InputStream) : FilterInputStream(inputStream) {
        private var eof: Boolean = false

        /**
         * Only this three-argument read is overridden. The single-byte read still goes straight to
         * the wrapped stream.
         */
        @Throws(IOException::class)
        override fun read(bytes: ByteArray, off: Int, len: Int): Int {
            if (eof) {
                return -1
            }
            val read = super.read(bytes, off, len)

            if (read == -1) {
                eof = true
            }
            return if (eof) {
                -1
            } else read
        }

    }
}
