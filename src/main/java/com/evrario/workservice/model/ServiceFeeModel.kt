/*
 * One entry of a service's fee list, with the amount kept as text.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class ServiceFeeModel(
        @SerializedName("item")
        val item: String?,
        @SerializedName("amount")
        val amount: String?
)
