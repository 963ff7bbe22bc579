/*
 * Holds one selectable tag read from JSON, plus a local selection flag.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * isSelected has no JSON name mapping and starts false.
 */
data class TagModel(
    @SerializedName("select_content")
    var selectContent: String?,
    @SerializedName("select_type")
    var selectType: String?,
    var isSelected: Boolean = false
)
