/*
 * Describes one education entry: dates, school, major and an EducationMode. Each is nullable and
 * defaults to null, with Gson key mapping and Serializable support.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description: <教育背景Model>                      <br/>
 */
data class ResumeEducationModel(@SerializedName("start_time") var startTime: String ? =null,
                                @SerializedName("end_time") var endTime: String ? =null,
                                @SerializedName("school") var school: String? = null,
                                @SerializedName("major") var major: String? = null,
                                @SerializedName("mode") var mode: EducationMode? =null): Serializable {

    /**
     * True only when all five fields are null, as for a default-constructed entry; blank strings
     * count as filled.
     */
    fun isNull(): Boolean {
        return startTime== null && endTime  == null && school == null  && major == null && mode == null
    }
}
