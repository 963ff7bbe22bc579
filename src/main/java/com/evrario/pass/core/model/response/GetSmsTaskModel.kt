/*
 * Gson target holding the JSON "count" field as a nullable string.
 */
package com.evrario.pass.core.model.response

import com.google.gson.annotations.SerializedName

data class GetSmsTaskModel(
    @SerializedName("count")
    val count: String?
)
