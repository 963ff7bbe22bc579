/*
 * Adapts an upload response into an UploadResult whose URL is the picture URL, or empty.
 */
package com.evrario.uploadimg

import com.evrario.uploadimg.view.UploadResult

data class DefaultUrlModel(val errno: String?, val errmsg: String?, val data: PicUrlModel?): UploadResult {
    override fun getUrl(): String =
        data?.picUrl ?: ""
}
