/*
 * Carries a city, address and recruiter phone read from JSON by Gson.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so code building it must pass all three.
 */
data class ContactInfoModel(
    @SerializedName("city_name")
    val cityName:String?,//城市
    @SerializedName("address")
    val address:String?,//地址
    @SerializedName("user_phone")
    val userPhone:String?//招聘负责人手机号
)
