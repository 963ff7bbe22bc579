/*
 * Gson-mapped captcha task with token and url; the transient bitmap is skipped during JSON
 * mapping.
 */
package com.evrario.pass.core.model.response

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName

data class CaptchaPicTaskModel(
    @SerializedName("token")
    val token: String?,
    @SerializedName("url")
    val url: String?,
    @Transient var bitmap: Bitmap?
) {
}
