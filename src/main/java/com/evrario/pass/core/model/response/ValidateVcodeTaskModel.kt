/*
 * Gson target holding one nullable token field read from JSON.
 */
package com.evrario.pass.core.model.response

import com.google.gson.annotations.SerializedName

data class ValidateVcodeTaskModel(
    @SerializedName("token")
    val token : String?
)
