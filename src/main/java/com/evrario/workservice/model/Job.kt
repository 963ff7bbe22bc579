/*
 * Holds one job posting as read from JSON by Gson, where each @SerializedName maps a snake_case
 * key onto a property. The has_collect and is_review fields carry no annotation, so they bind to
 * JSON keys with exactly those names.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also provides a no-argument constructor; keys missing
 * from the JSON then keep null, or true and false for the two flags.
 */
data class Job(
    @SerializedName("job_id")
    var jobId: String? = null,
    @SerializedName("job_name")
    var jobName: String? = null,
    @SerializedName("work_city")
    var work_city: String? = null,
    @SerializedName("work_experience")
    var work_experience: String? = null,
    @SerializedName("education")
    var education: String? = null,
    @SerializedName("salary_range")
    var salary_range: String? = null,
    @SerializedName("publish_time")
    var publish_time: String? = null,
    @SerializedName("company_name")
    var company_name: String? = null,
    @SerializedName("company_short_name")
    var company_short_name: String? = null,
    //部门
    @SerializedName("department")
    var department: String? = null,
    //是否紧急招聘
    @SerializedName("urgent")
    var urgent: String? = null,
    @SerializedName("is_apply")
    var is_apply: Int? = null,
    @SerializedName("source")
    var source: Int? = null,
    @SerializedName("tags")
    var tags: ArrayList<String>? = null,
    @SerializedName("city_id")
    var city_id: String? = null,
    @SerializedName("district_id")
    var district_id: String? = null,
    //职位距离位置
    @SerializedName("distance")
    var distance: Int? = null,
    var has_collect: Boolean? = true,
    var is_review: Boolean? = false
) {

    /**
     * Only the exact string "1" counts as urgent; null, "0" or text such as "true" gives false.
     */
    fun isUrgent(): Boolean{
        return urgent == "1"
    }
}
