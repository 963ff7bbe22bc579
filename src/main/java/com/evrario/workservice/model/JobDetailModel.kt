/*
 * Holds the detail of one job posting, read by Gson from JSON with each snake_case key mapped to a
 * field through @SerializedName. Every field is nullable and defaults to null, so a key missing
 * from the JSON leaves its field null. Flags such as is_favorite, is_apply and urgent arrive as
 * strings, not booleans.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class JobDetailModel(
    @SerializedName("is_favorite")
    var is_favorite:String?=null,

    @SerializedName("job_name")
    var jobName: String? = null,
    @SerializedName("work_city")
    var workCity: String? = null,
    @SerializedName("work_experience")
    var workExperience: String? = null,
    @SerializedName("education")
    var education: String? = null,
    @SerializedName("salary_range")
    var salaryRange: String? = null,
    @SerializedName("contacts")
    var contacts: String? = null,
    @SerializedName("contactnumber")
    var contactnumber: String? = null,
    @SerializedName("publish_time")
    var publishTime: String? = null,
    @SerializedName("job_duty")
    var jobDuty: String? = null,
    @SerializedName("department")
    var department: String? = null,
    @SerializedName("job_requirement")
    var jobRequirement: String? = null,
    @SerializedName("company")
    var company: Company? = null,
    @SerializedName("is_apply")
    var is_apply:String?=null,
    @SerializedName("reco_job_list")
    var recommendedJobList: ArrayList<com.evrario.workservice.model.RecommendedJobModel>? = null,
    @SerializedName("urgent")
    var urgent: String? = null,
    @SerializedName("jobbenefits")
    var jobbenefits: ArrayList<String>? = null,
    @SerializedName("source")
    var source: String? = null,
    @SerializedName("activity_h5_url")
    var activity_h5_url: String? = null) {

    /**
     * True only when urgent is exactly "1"; null, "0" or any other string gives false.
     */
    fun isUrgent():Boolean {
        return this.urgent == "1"
    }
}
