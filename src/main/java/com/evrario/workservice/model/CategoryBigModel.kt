/*
 * A category tag read by Gson, with content, type and icon.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * There are no defaults, so Kotlin callers must pass all three values.
 */
data class CategoryBigModel(
     @SerializedName("select_content")
    var selectContent:String?, //标签名称
     @SerializedName("select_type")
    var selectType:String?, //标签类型
     @SerializedName("icon")
    var icon:String?
)
