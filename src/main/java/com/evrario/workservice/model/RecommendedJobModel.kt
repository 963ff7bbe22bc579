package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * 描述：推荐岗位model
 */
data class RecommendedJobModel(

    @SerializedName("job_id")
    var jobId: String? = null,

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

    @SerializedName("publish_time")
    var publishTime: String? = null,

    @SerializedName("company_name")
    var companyName: String? = null
)
