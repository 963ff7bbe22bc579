/*
 * Resume header data, mapped to snake_case JSON keys with Gson and Serializable so it can be
 * passed around whole. Apart from gender, every field is a nullable string defaulting to null, and
 * three helpers derive an age, an education check and an emptiness test from them.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.Locale

data class ResumeBasicInfoModel(

        @SerializedName("name")
        var name: String? = null,
        @SerializedName("phone")
        var phone: String? = null,
        @SerializedName("mail")
        var mail: String? = null,
        @SerializedName("id_card_no")
        var idCardNo: String? = null,
        @SerializedName("birthday")
        var birthDay: String? = null,
        @SerializedName("gender")
        var gender: Gender? = null,
        /** 学历 */
        @SerializedName("education")
        var education: String? = null,
        /** 工作年限 */
        @SerializedName("work_years")
        var workYears: String? = null,
        /** 用于判断是否在校学生 */
        @SerializedName("student_at_school")
        var identify: String? = null,
        /** 婚恋状态 */
        @SerializedName("marital_status")
        var maritalStatus: String? = null,
        @SerializedName("photo")
        var photo: String? = null,
        @SerializedName("qq")
        var qq: String? = null,
        @SerializedName("wechat")
        var weChat: String? = null,
        @SerializedName("now_district_id")
        var nowDistrictId: String? = null,
        @SerializedName("now_district_name")
        var nowDistrictName: String? = null,
        @SerializedName("now_city_id")
        var nowCityId: String? = null,
        @SerializedName("now_city_name")
        var nowCityName: String? = null,
        @SerializedName("now_province_id")
        var nowProvinceId: String? = null,
        @SerializedName("now_province_name")
        var nowProvinceName: String? = null,
        @SerializedName("hometown_district_id")
        var hometownDistrictId: String? = null,
        @SerializedName("hometown_district_name")
        var hometownDistrictName: String? = null,
        @SerializedName("hometown_city_id")
        var hometownCityId: String? = null,
        @SerializedName("hometown_city_name")
        var hometownCityName: String? = null,
        @SerializedName("hometown_province_id")
        var hometownProvinceId: String? = null,
        @SerializedName("hometown_province_name")
        var hometownProvinceName: String? = null,
        @SerializedName("job_searching_status")
        var jobSearchingStatus: String? = null
) : Serializable {
    /** Age in years; birthDay holds a timestamp in seconds. */
    fun age(): Int? {
        if (birthDay.isNullOrEmpty()) return null
        val millis = birthDay?.toLongOrNull() ?: return null
        // The calendar uses the default time zone, so the zone decides which year a timestamp near
        // New Year falls in.
        val calendar = Calendar.getInstance(Locale.CHINA)
        // The value parsed above is in seconds despite its name, hence the multiplication to get
        // milliseconds.
        calendar.timeInMillis = millis * 1000L
        val birthYear = calendar.get(Calendar.YEAR)
        calendar.timeInMillis = Date().time
        // Only the years are subtracted, so a birthday later in the year still counts: a birth in
        // December 1990 read in January 2020 gives 30, not 29.
        return calendar.get(Calendar.YEAR) - birthYear
    }

    // Education is read as a numeric code; null or non-numeric text counts as 0 and gives false,
    // "4" gives true and "3" false.
    val isEducationHigherThenSecondary: Boolean
        get() = (education?.toIntOrNull() ?: 0) > 3

    fun isNull(): Boolean {
        // True only when all eight of these fields are null; empty strings count as filled, and
        // contact, location and photo fields are not checked.
        return name == null && phone == null && mail == null && idCardNo == null
                && birthDay == null && gender == null && education == null && workYears == null
    }
}
