/*
 * Pairs a nullable job_id with the "/ui/app/getresume" path and expects a ResumeModel inside
 * BaseResponseModel.
 */
package com.evrario.workservice.network.task

import com.evrario.workservice.model.ResumeModel

class GetResumeTask : BaseTask<GetResumeTask.Parameters, BaseResponseModel<ResumeModel>>() {

    data class Parameters(val job_id: String?) : BaseRequestData() {
        override val path: String
            get() = "/ui/app/getresume"
    }
}
