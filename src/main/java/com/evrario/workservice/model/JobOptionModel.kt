/*
 * Gson-mapped option pairing a type and name with its category list; absent keys stay null.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class JobOptionModel(
        @SerializedName("option_type")
        var optionType: String? = null,
        @SerializedName("option_name")
        var optionName: String? = null,
        @SerializedName("job_category_list")
        var list: List<JobCategoryModel>? = null
)
