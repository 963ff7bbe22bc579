/*
 * Holds the parsed detail of one service, nesting a ServiceItemModel and a ServiceUserModel beside
 * plain string fields, each mapped from a snake_case JSON key.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class ServiceDetailModel(
        @SerializedName("service")
        val service: ServiceItemModel?,
        @SerializedName("user_info")
        val userInfo: ServiceUserModel?,
        @SerializedName("material")
        val material: String?,
        @SerializedName("service_info")
        val serviceInfo: String?,
        @SerializedName("status")
        val status: String?,
        @SerializedName("agreement_url")
        val agreementUrl: String?
)
