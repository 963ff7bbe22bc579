/*
 * Groups CategoryModel entries under an option type and name, using mutable fields that default to
 * null.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class SyntheSizeListModel(
        @SerializedName("option_type")
        var optionType: String? = null,

        @SerializedName("option_name")
        var optionName: String? = null,

        @SerializedName("list")
        var list: List<CategoryModel>? = null
)
