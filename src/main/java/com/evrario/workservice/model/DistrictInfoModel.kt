/*
 * Holds a district entry read from JSON together with a local selection flag.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class DistrictInfoModel(
        @SerializedName("id") var id: String? = null,
        @SerializedName("type") var type: String? = null,
        @SerializedName("type_name") var typeName: String? = null,
        @SerializedName("name") var name: String? = null,
        var isSel: Boolean = false
)
