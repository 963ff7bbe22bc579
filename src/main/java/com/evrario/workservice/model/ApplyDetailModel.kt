/*
 * Holds one application's full detail as Gson reads it from the JSON keys named in each
 * @SerializedName, with nested lists for content sections, contacts and progress steps. Every
 * field is nullable, so a missing key leaves null.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * Several property names differ from their JSON keys, for example status reads apply_status.
 */
data class ApplyDetailModel(
    @SerializedName("apply_status")
    val status: String?,
    @SerializedName("status_name")
    val status_name: String?,
    @SerializedName("status_desc")
    val status_desc: String?,
    @SerializedName("work_mode")
    val work_mode: PatternType?,
    @SerializedName("mode_name")
    val mode_name: String?,
    @SerializedName("sign_contract")
    val sign_contract: String?,
    @SerializedName("sign_url")
    val sign_url: String?,//合同信息
    @SerializedName("job_id")
    val jobId: String?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("job_name")
    val job_name: String?,
    @SerializedName("work_city")
    val work_city: String?,
    @SerializedName("salary_range")
    val salary_range: String?,
    @SerializedName("content")
    val content: List<ApplyDetailContentModel>?,
    @SerializedName("contact_info")
    val contactInfo: List<ContactInfoModel>?,
    @SerializedName("apply_progress")
    val apply_progress: List<StatusProgressModel>?,
    @SerializedName("interview_notice")
    val interviewNotice: String?,
    @SerializedName("is_show_mp")
    val is_show_mp: String?
) {
    /**
     * True only for the exact string "1"; null, "0" or any other value gives false.
     */
    fun isShowHandleStatus() = is_show_mp == "1"
}
