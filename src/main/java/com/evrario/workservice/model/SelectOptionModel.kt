/*
 * Bundles five Gson-mapped option lists (education, work mode, work years, education mode,
 * job-search status), each a nullable list of SelectItemModel with no default, so direct
 * construction must pass all five.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class SelectOptionModel(
        @SerializedName("education")
        var educations: ArrayList<SelectItemModel>?,
        @SerializedName("work_mode")
        var workModes: ArrayList<SelectItemModel>?,
        @SerializedName("work_years")
        var workYears: ArrayList<SelectItemModel>?,
        @SerializedName("education_mode")
        var educationMode: ArrayList<SelectItemModel>?,
        @SerializedName("job_searching_status")
        var jobSearchStatus: ArrayList<SelectItemModel>?
)
