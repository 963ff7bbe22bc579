/*
 * Requests "/ui/app/pageextInfo" with a nullable integer page_type and types the response as
 * BaseResponseModel of MilitaryURL.
 */
package com.evrario.workservice.network.task

import com.evrario.workservice.model.MilitaryURL

class GetMilitaryUrlTask : BaseTask<GetMilitaryUrlTask.Parameters, BaseResponseModel<MilitaryURL>>() {
    data class Parameters(val page_type:Int?) : BaseRequestData() {
        override val path: String
            get() = "/ui/app/pageextInfo"
    }
}
