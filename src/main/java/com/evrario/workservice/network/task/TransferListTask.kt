/*
 * Ties paging parameters and a path string to a BaseTask returning
 * BaseResponseModel<TransferListModel>.
 */
package com.evrario.workservice.network.task

import com.evrario.workservice.model.TransferListModel

class TransferListTask : BaseTask<TransferListTask.Params, BaseResponseModel<TransferListModel>>() {
    /**
     * Same paging fields as ServiceListTask.Params, with a different path.
     */
    data class Params(val page_no: Int, val page_size: Int) : BaseRequestData() {
        override val path get() = "/ui/app/transferlist"
    }
}
