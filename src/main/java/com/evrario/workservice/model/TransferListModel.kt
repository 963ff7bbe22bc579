/*
 * Wraps one page of transfer summaries with its paging counts.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * Counts arrive as strings, so callers must convert them before doing arithmetic.
 */
data class TransferListModel(
    @SerializedName("total_num")
    val totalNum: String?,
    @SerializedName("page_no")
    val pageNo: String?,
    @SerializedName("page_size")
    val pageSize: String?,
    @SerializedName("transfer_list")
    val transferList: List<TransferItemModel>?
)
