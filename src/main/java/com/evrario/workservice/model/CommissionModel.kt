/*
 * Holds one month's commission summary read from JSON by Gson, nesting its CommissionItemModel
 * entries.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * The total amount is kept as a string, so any arithmetic needs parsing first.
 */
data class CommissionModel (
    // 月份
    @SerializedName("month")
    var month: String? = null,
    // 工作模式
    @SerializedName("work_mode")
    var workMode: String? = null,
    // 总佣金额
    @SerializedName("total_amount")
    var amount: String? = null,
    // 佣金项列表
    @SerializedName("commission_item")
    var commissionItem: ArrayList<CommissionItemModel>? = null
)
