/*
 * Ties one optional transfer id and a path string to a BaseTask returning
 * BaseResponseModel<TransferDetailModel>.
 */
package com.evrario.workservice.network.task

import com.evrario.workservice.model.TransferDetailModel

class TransferDetailTask : BaseTask<TransferDetailTask.Params, BaseResponseModel<TransferDetailModel>>() {
    data class Params(val transfer_id: String?) : BaseRequestData() {
        override val path get() = "/ui/app/transferdetail"
    }
}
