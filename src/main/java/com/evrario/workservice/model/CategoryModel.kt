/*
 * A category tag read by Gson, plus a local selection flag.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Gson can use the no-arg constructor; isSel has no
 * SerializedName and stays false when its key is absent.
 */
data class CategoryModel(

        @SerializedName("select_content")
        var selectContent:String? = null, //标签名称
        @SerializedName("select_type")
        var selectType:String? = null, //标签类型

        var isSel:Boolean = false
)
