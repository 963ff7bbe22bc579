/*
 * Describes a single coupon whose properties are all non-null.
 */
package com.evrario.workservice.model

data class CouponDataItem (
        val name: String,
        val value: Int,
        val unit: String,
        val type_desc: String,
        val valid_begin_date: String,
        val valid_end_date: String,
        val rule: String
) {
    /**
     * Joins the fields with single spaces, e.g. name Cash, type_desc Discount, value 5, unit yuan
     * begins "Cash Discount 5 yuan".
     */
    override fun toString(): String {
        return "$name $type_desc $value $unit $valid_begin_date $valid_end_date $rule"
    }
}
