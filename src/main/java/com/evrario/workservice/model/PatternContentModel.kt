/*
 * Gson-mapped titled section whose list holds plain strings from the JSON key list.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class PatternContentModel(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("list")
    var list: ArrayList<String>? = null
)
