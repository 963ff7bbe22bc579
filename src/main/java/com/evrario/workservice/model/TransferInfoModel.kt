/*
 * Describes the mode change of a transfer, nested under transfer_info in TransferDetailModel.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike TransferItemModel, both mode fields are PatternType values rather than plain strings.
 */
data class TransferInfoModel(
    @SerializedName("current_mode")
    val currentMode: PatternType?,
    @SerializedName("transfer_mode")
    val transferMode: PatternType?,
    @SerializedName("current_mode_name")
    val currentName: String?,
    @SerializedName("transfer_mode_name")
    val transferName: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("create_time")
    val createTime: String?
)
