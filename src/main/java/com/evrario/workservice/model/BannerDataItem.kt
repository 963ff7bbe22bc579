/*
 * Holds one banner entry: its id, image URL and jump info.
 */
package com.evrario.workservice.model

/*
广告：

 */
data class BannerDataItem(
        val banner_id: String,
        val img_url: String,
        val jump_info: JumpInfo
) {
    /**
     * Joins the three fields with spaces, using jump_info's own toString.
     */
    override fun toString(): String = "$banner_id $img_url $jump_info"
}
