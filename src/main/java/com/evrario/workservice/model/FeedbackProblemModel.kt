/*
 * Holds one problem option for feedback, with nullable type and content.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 *@描述:问题反馈下面的问题选项
 */
data class FeedbackProblemModel(
    @SerializedName("select_type") var selectType: String?,
    @SerializedName("select_content") var selectContent: String?
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    var isSelected: Boolean = false
}
