/*
 * Holds a contract's signing status, user and signing details, and its detail link as read from
 * JSON by Gson.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * status carries the raw code and statusName its display text; each field stays null when the JSON
 * omits it.
 */
data class ContractDetailModel (
    // 合同签署状态
    @SerializedName("status")
    var status: String? = null,
    // 合同状态文案
    @SerializedName("status_name")
    var statusName: String? = null,
    // 用户信息
    @SerializedName("user_info")
    var userInfo: ContractDetailUerInfoModel? = null,
    // 签署信息
    @SerializedName("sign_info")
    var signInfo: ContractDetailSignInfoModel? = null,
    // 合同详情链接
    @SerializedName("url")
    var url: String? = null

)
