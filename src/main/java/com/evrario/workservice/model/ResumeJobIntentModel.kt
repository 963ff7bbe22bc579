/*
 * Carries a job-seeking intent: job type, city and district ids and names, an adjust flag, salary
 * bounds and range, and post job type ids and names. Gson maps each property from its snake_case
 * key, and every field defaults to null, so a no-argument instance is empty.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description: <求职意向Model>                      <br/>
 */
data class ResumeJobIntentModel(@SerializedName("job_type") var jobype: JobType? = null,
                                @SerializedName("city_id") var cityId: String? = null,
                                @SerializedName("city_name") var cityName: String? = null,
                                @SerializedName("district_id") var districtId: String? = null,
                                @SerializedName("district_name") var districtName: String? = null,
                                @SerializedName("is_adjust") var isAdjust: String? = null,
                                @SerializedName("salary_min") var salaryMin: String? = null,
                                @SerializedName("salary_max") var salaryMax: String? = null,
                                @SerializedName("salary_range") var salaryRange: String? = null,
                                @SerializedName("post_job_type") var postJobTypes: List<String>? = null,
                                @SerializedName("post_job_type_name") var postJobTypeNames: List<String>? = null
) : Serializable {

    /**
     * Tests eight fields only; isAdjust and both post job type lists are ignored, so a model
     * holding just those still returns true.
     */
    fun isNull(): Boolean {
        return jobype == null && cityId == null && cityName == null && districtId == null && districtName == null
                && salaryMin == null && salaryMax == null && salaryRange == null
    }

}
