/*
 * Carries a person's name, ID card number and phone, each nullable.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class ContractDetailUerInfoModel(
        @SerializedName("name") var name: String? = null,
        @SerializedName("id_card_no") var id: String? = null,
        @SerializedName("phone") var phone: String? = null
)
