/*
 * Describes one job category for Gson, mapping category_type and category_name onto value and
 * label, with its JobItemModel children nested inside.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class JobCategoryModel(
    @SerializedName("category_type")
    var value: String? = null,
    @SerializedName("category_name")
    var label: String? = null,
    var isSel: Boolean = false,
    @SerializedName("children")
    var children: List<JobItemModel>? = null
)
