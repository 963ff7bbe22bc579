/*
 * Describes one content piece read from JSON by Gson: text, a line-break flag, a spacing name and
 * an image URL.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so text or image may be absent.
 */
data class ContentModel(
    @SerializedName("content")
    val content:String?,//文本内容
    @SerializedName("is_enter")
    val isEnter:Boolean?,//是否换行
    @SerializedName("enter_name")
    val enterName:String?,//空行大小
    @SerializedName("pic_url")
    val picUrl:String?,//图片url

)
