/*
 * Turns a response body string into the task's typed response with the shared Gson instance. The
 * target type is read from the generic superclass of the task's class. It returns false only for a
 * null body. A deserialization error is stored on the task, with response cleared, and still
 * returns true.
 */
package com.evrario.network.parse

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.evrario.network.params.SealedRequestParams
import com.evrario.network.serialize.RequestFactory
import com.evrario.network.task.NetworkTask
import java.lang.reflect.ParameterizedType

object JsonResponseParser {
    // The response type is the second type argument of the task's generic superclass
    private fun <RequestData : SealedRequestParams, Response, Task : NetworkTask<RequestData, Response>> getResponseType(task: Task): TypeToken<Response> {
        // A task class whose direct superclass is not parameterized throws ClassCastException
        // here. Because this runs inside the try in parse, that exception is stored on the task.
        return TypeToken.get((task::class.java.genericSuperclass as ParameterizedType).actualTypeArguments[1]) as TypeToken<Response>
    }

    fun <RequestData : SealedRequestParams, Response, Task : NetworkTask<RequestData, Response>> parse(task: Task, responseString: String?): Boolean {
        if (responseString == null) {
            // The exception is set before returning false, so the failure callback can read why.
            task.exception = JsonSyntaxException("返回数据为空")
            return false
        } else {
            try {
                task.response = RequestFactory.getGson().fromJson(responseString, getResponseType(task).type)
            } catch (e: Exception) {
                task.exception = e
                task.response = null
            }
        }
        return true
    }
}
