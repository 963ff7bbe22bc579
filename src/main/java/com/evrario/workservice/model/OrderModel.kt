/*
 * Gson-mapped selectable choice; isSel has no SerializedName annotation, so Gson binds it under
 * its own field name.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class OrderModel(
    @SerializedName("select_content")
    var selectContent: String? = null,
    @SerializedName("select_type")
    var selectType: String? = null,
    @SerializedName("is_default")
    var isDefault: String? = null,
    var isSel: Boolean = false
)
