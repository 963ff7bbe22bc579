/*
 * One option pair of select_content and select_type strings; both are nullable but have no
 * default.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class SelectItemModel(
        @SerializedName("select_content")
        var content: String?,
        @SerializedName("select_type")
        var selectType: String?
)
