/*
 * Gson target mapping the JSON fields uname and phone, both nullable strings.
 */
package com.evrario.pass.core.model.response

import com.google.gson.annotations.SerializedName

data class SSNTaskModel(
    @SerializedName("uname")
    val uname: String?,
    @SerializedName("phone")
    val phone: String?
)
