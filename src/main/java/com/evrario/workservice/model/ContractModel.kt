/*
 * Summarizes one contract with nullable properties mapped to snake_case JSON keys.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class ContractModel(
        @SerializedName("contract_no") var contractNo: String? = null,
        @SerializedName("status") var status: String? = null,
        @SerializedName("status_name") var statusName: String? = null,
        @SerializedName("company") var company: String? = null,
        @SerializedName("sign_time") var signTime: String? = null
)
