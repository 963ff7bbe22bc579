/*
 * Ties paging parameters and a path string to a BaseTask returning
 * BaseResponseModel<ServiceListModel>.
 */
package com.evrario.workservice.network.task

import com.evrario.workservice.model.ServiceListModel

class ServiceListTask : BaseTask<ServiceListTask.Params, BaseResponseModel<ServiceListModel>>() {
    /**
     * Page number and size are plain Ints, not checked here.
     */
    data class Params(val page_no: Int, val page_size: Int) : BaseRequestData() {
        override val path get() = "/ui/app/servicelist"
    }
}
