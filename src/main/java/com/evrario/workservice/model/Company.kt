/*
 * Describes a company as read from JSON by Gson: name, stage, size, industry and icon.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * Stage and size stay raw strings here and are not mapped to any enum type.
 */
data class Company (
    // 公司简称
    @SerializedName("name")
    var name: String? = null,
    // 企业发展阶段 enum
    @SerializedName("stage")
    var stage: String? = null,
    // 企业规模 enum
    @SerializedName("size")
    var size: String? = null,
    // 行业
    @SerializedName("industry")
    var industry: String? = null,
    // 企业图标
    @SerializedName("icon")
    var icon: String? = null
)
