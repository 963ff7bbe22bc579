/*
 * Holds a resume as Gson maps it from JSON: basic, job-intent, education, work-history and detail
 * sections plus a completion flag. Every field defaults to null, and the class is Java
 * Serializable.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ResumeModel(
        @SerializedName("is_complete")
        var isComplete: String? = null,
        @SerializedName("update_time")
        var updateTime: String? = null,
        @SerializedName("basic")
        var basic: ResumeBasicInfoModel? = null,
        @SerializedName("job_choice")
        var jobChoice: ResumeJobIntentModel? = null,
        @SerializedName("education")
        var education: ResumeEducationModel? = null,
        @SerializedName("work")
        var work: ArrayList<ResumeWorkExperienceModel>? = null,
        @SerializedName("detail")
        var detail: ResumeDetailInfoModel? = null,
        @SerializedName("required_basic_fields")
        var requiredBasicFields: ArrayList<BasicFieldsType>? = null) : Serializable {

    fun isResumeCompleted(): Boolean {
        // Only the exact string "1" counts as complete; null, "0" or any other value yields false.
        return isComplete == "1"
    }
}
