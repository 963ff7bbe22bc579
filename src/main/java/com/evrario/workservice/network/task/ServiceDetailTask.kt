/*
 * Ties three optional ids and a path string to a BaseTask returning
 * BaseResponseModel<ServiceDetailModel>.
 */
package com.evrario.workservice.network.task

import com.evrario.workservice.model.ServiceDetailModel

class ServiceDetailTask : BaseTask<ServiceDetailTask.Params, BaseResponseModel<ServiceDetailModel>>() {
    /**
     * Every id is nullable, so a caller may leave any of them null.
     */
    data class Params(val service_id: String?, val transfer_id: String?, val order_id: String?) : BaseRequestData() {
        override val path get() = "/ui/app/servicedetail"
    }
}
