package com.evrario.upgrade.network.request

import com.evrario.upgrade.network.model.BaseRequestModel
import com.evrario.upgrade.network.task.BackgroundTask
import com.evrario.upgrade.network.task.CallbackTask

/**
 * Runs a request class off the main thread and hands the finished request to the callback on it.
 */
object RequestExecutor {
    @Suppress("UNCHECKED_CAST")
    fun <T : BaseNetRequest<*, *>> execute(clazz: Class<T>, params: BaseRequestModel, callback: (T) -> Unit) {
        val request = clazz.newInstance()
        (request as BaseNetRequest<BaseRequestModel, *>).setRequestParams(params)
        object : CallbackTask<T>(callback) {}.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, request)
    }
}
