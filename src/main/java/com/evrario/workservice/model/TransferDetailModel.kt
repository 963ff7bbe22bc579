/*
 * Carries the full state of one transfer as read from JSON: status code and text, mode change
 * details, progress steps, and related links and IDs.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so any key missing from the response reads as null, and callers must
 * check before use.
 */
data class TransferDetailModel(
    @SerializedName("transfer_id")
    val transferId: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("status_name")
    val statusName: String?,
    @SerializedName("status_desc")
    val statusDesc: String?,
    @SerializedName("transfer_info")
    val transferInfo: TransferInfoModel?,
    @SerializedName("progress")
    val progress: List<StatusProgressModel>?,
    @SerializedName("sign_url")
    val signUrl: String?,
    @SerializedName("service_status")
    val serviceStatus: String?,
    @SerializedName("refuse_reason")
    val refuseReason: String?,
    @SerializedName("order_id")
    val orderId: String?
)
