/*
 * Builds the "/ui/app/addfeedback" request from four required strings and a nullable, reassignable
 * img list; the response payload is typed as Any.
 */
package com.evrario.workservice.network.task

class FeedbackTask : BaseTask<FeedbackTask.Params, BaseResponseModel<Any>>() {
    data class Params(
            val info:String,
            val type:String,
            val contact:String,
            val contact_number:String,
            var img:List<String>?) : BaseRequestData() {
        override val path: String
            get() = "/ui/app/addfeedback"
    }
}
