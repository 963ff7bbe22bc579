package com.evrario.workservice.model

import com.evrario.uploadimg.view.UploadResult

/**
 * Answer of /ui/app/uploadfile: {errno, errmsg, result: {file_url}}. As an UploadResult its url is
 * the file_url, empty when there is none (the upload grid then shows the picture as failed).
 */
data class UploadUrlModel(val errno: Int, val errmsg: String?, val result: FileUrlModel) : UploadResult {
    override fun getUrl(): String = (result as FileUrlModel?)?.file_url ?: ""

    data class FileUrlModel(val file_url: String?)
}
