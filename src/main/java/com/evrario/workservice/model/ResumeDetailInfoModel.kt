/*
 * Holds optional height, weight, health card and self-description values, mapped by Gson from
 * snake_case JSON keys. Every field defaults to null, and the class is Serializable.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description: <个人详细信息Model>                      <br/>
 */
data class ResumeDetailInfoModel(@SerializedName("height") var height: String? = null,
                                 @SerializedName("weight") var weight: String? = null,
                                 @SerializedName("health_card") var healthCard: String? = null,
                                 @SerializedName("self_desc") var selfDescriptor: String? = null) : Serializable {

    /**
     * True only when all four fields are null; an empty string counts as present.
     */
    fun isNull(): Boolean {
        return height == null && weight == null && healthCard == null && selfDescriptor == null
    }

}
