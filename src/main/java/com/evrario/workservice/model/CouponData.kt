/*
 * Holds one page of coupons plus counts of unused and expired coupons.
 */
package com.evrario.workservice.model

data class CouponData (
        val unused_total_num: Int,
        val expired_total_num: Int,
        val page_no: Int,
        val page_size: Int,
        val list: List<CouponDataItem>
)
