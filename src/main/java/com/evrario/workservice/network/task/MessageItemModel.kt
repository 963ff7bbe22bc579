/*
 * Models one message, mapping JSON keys such as create_time onto Kotlin names through
 * @SerializedName; it implements java.io.Serializable.
 */
package com.evrario.workservice.network.task

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a nullable String; only isRead is a var.
 */
data class MessageItemModel(
    @SerializedName("message_id")
    val messageId : String? = null,
    @SerializedName("title")
    val title : String? = null,
    @SerializedName("content")
    val content : String? = null,
    @SerializedName("redirect")
    val redirect : String? = null,
    @SerializedName("create_time")
    val createTimeStamp : String? = null,
    @SerializedName("is_read")
    var isRead : String? = null
) : Serializable
