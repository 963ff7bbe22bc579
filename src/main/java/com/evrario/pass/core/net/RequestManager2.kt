package com.evrario.pass.core.net

import android.os.Handler
import android.os.Looper
import com.evrario.pass.core.model.request.AbsBaseRequestModel
import java.util.concurrent.Executors

/**
 * Sends pass requests. Each call makes a new task of the given class, gives it the request model,
 * runs it on a worker thread and hands the finished task to the callback on the main thread.
 */
object RequestManager2 {
    private val executor = Executors.newCachedThreadPool()

    fun <T : BaseNetRequest<*, *>> sendRequest(taskClass: Class<T>, requestModel: AbsBaseRequestModel, callback: (T) -> Unit) {
        val task = taskClass.newInstance()
        @Suppress("UNCHECKED_CAST")
        (task as BaseNetRequest<AbsBaseRequestModel, *>).request = requestModel
        val mainHandler = Handler(Looper.getMainLooper())
        executor.execute {
            task.run()
            mainHandler.post { callback(task) }
        }
    }
}
