package com.evrario.workservice.model

import com.evrario.workservice.network.task.MessageItemModel

/**
 * The logged-in user as /ui/app/userinfo returns it: isInOffice and isResumeCompleted are "1" or
 * "0"; page is the server-driven menu; message is a pending message to show after login.
 */
data class UserInfoModel(
        val phone: String? = null,
        val name: String? = null,
        val id: String? = null,
        val isInOffice: String? = null,
        val isResumeCompleted: String? = null,
        val page: List<UserOptionItemModel>? = null,
        val message: UserInfoMessageModel? = null
)

/**
 * One menu row: protocal is the link it opens (workservice://native/<key>).
 */
data class UserOptionItemModel(
        val icon: String? = null,
        val name: String? = null,
        val protocal: String? = null
)

data class UserInfoMessageModel(
        val message: MessageItemModel? = null
)
