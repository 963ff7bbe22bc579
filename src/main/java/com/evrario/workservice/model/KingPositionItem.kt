/*
 * Gson-mapped position entry; snake_case JSON keys map to camelCase properties, all nullable and
 * null by default.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class KingPositionItem(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("position_name")
        var positionName: String? = null,
        @SerializedName("img_url")
        var imgUrl: String? = null,
        @SerializedName("position_type")
        var positionType: Int? = null,
        @SerializedName("job_type")
        var jobType: ArrayList<Int>? = null,
        @SerializedName("company_id")
        var companyId: String? = null,
        @SerializedName("link")
        var link: LinkModel? = null
)
