/*
 * One category and amount pair read from JSON.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "category" maps to title, and amount stays a String, not a number.
 */
data class CommissionItemDetailModel(

        @SerializedName("category")
        var title:String? = null,
        @SerializedName("amount")
        var amount:String? = null
)
