/*
 * Pairs a nullable apply_id parameter with the "/ui/app/applydetail" path; responses are typed as
 * BaseResponseModel of ApplyDetailModel.
 */
package com.evrario.workservice.network.task

import com.evrario.workservice.model.ApplyDetailModel

class ApplyDetailTask : BaseTask<ApplyDetailTask.Params,BaseResponseModel<ApplyDetailModel>>() {
    data class Params(val apply_id:String?) :BaseRequestData(){
        override val path: String
            get() = "/ui/app/applydetail"
    }
}
