/*
 * Gson-mapped titled group of content items; either field is null when absent.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class ApplyDetailContentModel(
    @SerializedName("title")
    val title: String?,
    @SerializedName("list")
    val list: List<ContentModel>?
)
