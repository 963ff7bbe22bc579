/*
 * Immutable bundle of four non-null strings: title, image URL, page and web page URL.
 */
package com.evrario.workservice.model

data class JobShareInfoModel(
    val title: String,
    val img_url: String,
    val page: String,
    val web_page_url: String
)
