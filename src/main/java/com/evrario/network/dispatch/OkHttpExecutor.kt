/*
 * Runs network tasks through OkHttp. dispatch builds a client from the task's cookie jar and the
 * default HTTP config, then picks a JSON, POST or GET builder. It marks the task Loading and
 * enqueues the call. On the OkHttp thread, the response callback parses the body and sets Success
 * or Failed. It then posts to a handler, which runs the after-execute hook and the caller's
 * callback. A canceled call stores its exception but reports no status and no callback.
 */
package com.evrario.network.dispatch

import android.os.Handler
import com.evrario.network.RequestManager2
import com.evrario.network.anno.RequestMethodEnum
import com.evrario.network.params.SealedRequestParams
import com.evrario.network.parse.JsonResponseParser
import com.evrario.network.task.dispatch.Dispatcher
import com.evrario.network.task.NetworkTask
import com.evrario.network.task.TaskStatus
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Call

object OkHttpExecutor : Dispatcher{
    /**
     * Runs on the handler's thread, so the after-execute hook and the caller's callback always run
     * after the status change made on the OkHttp thread.
     */
    private class PostExecuteRunnable<RequestData : SealedRequestParams, Response, Task : NetworkTask<RequestData, Response>>
    (private val task: Task, private val callback: (Task) -> Unit) : Runnable {
        override fun run() {
            task.doAfterExecute()
            task.executeCallback(task, callback)
            // Every delivered result ends by clearing the finished records of untagged requests;
            // requests still loading go on.
            RequestManager2.instance.cancelAll()
        }
    }

    class ResponseCallback<RequestData : SealedRequestParams, Response, Task : NetworkTask<RequestData, Response>>
    (private val task: Task, private val callback: (Task) -> Unit) : okhttp3.Callback {
        override fun onFailure(call: Call, e: IOException) {
            task.exception = e
            // The exception is stored before the cancel check, so a canceled task still holds it
            // even though nothing is notified.
            if (call.isCanceled()) {
                return
            }
            notifyResult(false, task, callback)
        }

        override fun onResponse(call: Call, response: okhttp3.Response) {
            // use closes the response. A missing body yields null, which the parser reports as a
            // failure.
            val responseString: String? = response.use { it.body()?.byteStream()?.readBytes()?.toString(Charset.defaultCharset()) }
            // The parser returns false only for a null body. A body that fails to deserialize
            // still goes the success path, with task.exception set and task.response null.
            if (JsonResponseParser.parse(task, responseString)) {
                notifyResult(true, task, callback)
            } else {
                notifyResult(false, task, callback)
            }
        }
    }

    private fun <RequestData : SealedRequestParams, Response, Task : NetworkTask<RequestData, Response>> notifyResult(success: Boolean, task: Task, callback: (Task) -> Unit) {
        task.notifyResponseStateChange(if (success) TaskStatus.Success.INSTANCE else TaskStatus.Failed.INSTANCE)
        mainHandler.post(PostExecuteRunnable(task, callback))
    }

    private fun <RequestData : SealedRequestParams, Response, Task : NetworkTask<RequestData, Response>> buildAndEnqueue(task: Task, callback: (Task) -> Unit): Call {
        // A new client is created for every dispatched task.
        val client = OkHttpClientFactory.create(task.cookieJar, RequestManager2.instance.getDefaultConfig().httpConfig)
        // Runs before the request is built, so changes the hook makes to the task's parameters are
        // included in the request.
        task.doBeforeExecute()
        // JSON parameters take the JSON builder whatever the method. Otherwise, any method other
        // than GET uses the POST builder.
        val call = client.newCall(task.request.let{
            if(it is SealedRequestParams.AbsJsonRequestParams) RequestBuilder2.buildJson(task as NetworkTask<SealedRequestParams.AbsJsonRequestParams, Response>)
            else if(task.requestMethod != RequestMethodEnum.GET) RequestBuilder2.buildPost(task)
            else RequestBuilder2.buildGet(task)
        })
        // Loading is set before enqueue so that a fast response cannot set Success or Failed and
        // then be overwritten by Loading.
        task.notifyResponseStateChange(TaskStatus.Loading.INSTANCE)
        call.enqueue(ResponseCallback(task, callback))
        return call
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first touches this object.
     * That thread needs a Looper, and all callbacks run on it.
     */
    private val mainHandler = object : Handler() {}

    /**
     * The returned Call is exposed as Any, and cancelling it leads onFailure to skip notification.
     */
    override fun <RequestData : SealedRequestParams, Response, Task : NetworkTask<RequestData, Response>> dispatch(task: Task, callback: (Task) -> Unit): Any {
        return buildAndEnqueue(task, callback)
    }
}
