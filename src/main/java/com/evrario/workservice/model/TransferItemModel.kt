/*
 * Summarises one transfer as an entry in a paged list, reusing the keys of TransferDetailModel and
 * its transfer_info block.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * Both modes stay raw strings here, while TransferInfoModel reads them as PatternType, and
 * createTime stays text.
 */
data class TransferItemModel(
    @SerializedName("transfer_id")
    val transferId: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("status_name")
    val statusName: String?,
    @SerializedName("current_mode")
    val currentMode: String?,
    @SerializedName("current_mode_name")
    val currentModeName: String?,
    @SerializedName("transfer_mode")
    val transferMode: String?,
    @SerializedName("transfer_mode_name")
    val transferModeName: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("create_time")
    val createTime: String?
)
