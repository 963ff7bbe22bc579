/*
 * Holds a contract's signing details; each nullable property is read from the snake_case JSON key
 * named in its annotation and defaults to null.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class ContractDetailSignInfoModel(
        @SerializedName("contract_no") var contractNo: String? = null,
        @SerializedName("status_name") var statusName: String? = null,
        @SerializedName("company") var company: String? = null,
        @SerializedName("sign_time") var signTime: String? = null,
        @SerializedName("period") var period: String? = null
)
