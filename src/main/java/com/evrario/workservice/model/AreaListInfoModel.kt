/*
 * Gson-mapped area entry holding nested city children and two selection flags for display.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class AreaListInfoModel(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("type_name")
    var typeName: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("children")
    var childrenCity: List<CityInfoModel>? = null,
    var isSel: Boolean = false,
    var isCommonUse: Boolean = false
)
