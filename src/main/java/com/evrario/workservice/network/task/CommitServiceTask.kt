/*
 * Carries three nullable fields, service_id, transfer_id and company, to the
 * "/ui/app/servicecreateorder" path and expects a BaseResponseModel with an Any payload.
 */
package com.evrario.workservice.network.task

class CommitServiceTask : BaseTask<CommitServiceTask.Params, BaseResponseModel<Any>>() {
    data class Params(
            val service_id:String?,
            val transfer_id:String?,
            val company:String?) :BaseRequestData(){
        override val path: String
            get() = "/ui/app/servicecreateorder"
    }
}
