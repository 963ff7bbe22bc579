/*
 * Holds one commission entry read from JSON by Gson, with its adjustment details, tips and a
 * display unfold flag.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * isUnfold has no SerializedName, so Gson matches it by its own field name; it starts false.
 */
data class CommissionItemModel (
    // 佣金项标题
    @SerializedName("title")
    var title: String? = null,
    // 当前项总佣金
    @SerializedName("total_amount")
    var amount: String? = null,
    // 调整项数组
    @SerializedName("detail")
    var detail: ArrayList<CommissionItemDetailModel> ? = null,
    // 提示 数组
    @SerializedName("tips")
    var tips: ArrayList<String> ? = null,

    // 是否展开
    var isUnfold: Boolean? = false
)
