/*
 * Wraps one page of messages: the paging counts are nullable strings, unread is an Int defaulting
 * to 0, and messageList defaults to null.
 */
package com.evrario.workservice.network.task

import com.google.gson.annotations.SerializedName

data class MessageListModel(
    @SerializedName("total_num")
    val totalNum : String? = null,
    @SerializedName("page_no")
    val pageNo : String? = null,
    @SerializedName("page_size")
    val pageSize : String? = null,
    @SerializedName("unread")
    val unreadCount : Int = 0,
    @SerializedName("message_list")
    val messageList : List<MessageItemModel>? = null
)
