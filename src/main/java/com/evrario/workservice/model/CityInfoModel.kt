/*
 * A city record read from JSON, with its districts nested under "children".
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * childrenDistrict stays null, not an empty list, when the JSON has no "children" key.
 */
data class CityInfoModel(

        @SerializedName("id")
        var id: String? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("type_name")
        var typeName: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("children")
        var childrenDistrict: List<DistrictInfoModel>? = null
)
