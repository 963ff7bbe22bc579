/*
 * Wraps banner items in a list declared non-null and mutable.
 */
package com.evrario.workservice.model

data class BannerData(
    val list: ArrayList<BannerDataItem>
)
