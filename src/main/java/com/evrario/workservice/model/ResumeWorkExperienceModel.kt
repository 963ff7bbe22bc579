/*
 * One work-history entry of a resume, mapped by Gson from JSON keys such as company_name and
 * work_no; every field is nullable and defaults to null.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ResumeWorkExperienceModel(
        @SerializedName("company_name")
        var companyName: String? = null,
        @SerializedName("work_no")
        var no: String? = null,
        @SerializedName("type")
        var type: JobType? = null,
        @SerializedName("post")
        var post: String? = null,
        @SerializedName("start_time")
        var startTime: String? = null,
        @SerializedName("end_time")
        var endTime: String? = null,
        @SerializedName("city_id")
        var cityId: String? = null,
        @SerializedName("city_name")
        var cityName: String? = null) : Serializable {

    fun isNull(): Boolean {
        // True only when all eight fields are null, as for an entry built with no arguments; an
        // empty string in any field makes it false.
        return this.companyName == null && this.no == null && this.type == null && this.post == null && this.startTime == null && this.endTime == null
                && this.cityId == null && this.cityName == null
    }
}
