/*
 * Gson-mapped summary row for one application, keyed by apply_id, with every value a nullable
 * string.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * applyStatusColor keeps the raw apply_status_color string; nothing here parses it.
 */
data class ApplyInfoModel(
    @SerializedName("apply_id")
    val apply_id: String?,
    @SerializedName("job_name")
    val job_name: String?,
    @SerializedName("work_city")
    val work_city: String?,
    @SerializedName("salary_range")
    val salary_range: String?,
    @SerializedName("apply_time")
    val apply_time: String?,
    @SerializedName("apply_status")
    val status: String?,
    @SerializedName("apply_status_color")
    val applyStatusColor: String?,
    @SerializedName("status_name")
    val status_name: String?
)
