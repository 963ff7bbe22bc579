/*
 * Pairs a nullable job_id with the "/ui/app/applyjob" path; the response payload is typed as Any.
 */
package com.evrario.workservice.network.task

class ApplyJobTask : BaseTask<ApplyJobTask.Params, BaseResponseModel<Any>>() {

    data class Params(val job_id: String?) : BaseRequestData() {
        override val path: String
            get() = "/ui/app/applyjob"
    }
}
