/*
 * Holds the contact details found under the user_info key of a ServiceDetailModel.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class ServiceUserModel(
        @SerializedName("name")
        val name: String?,
        @SerializedName("phone")
        val phone: String?,
        @SerializedName("company")
        val company: String?
)
