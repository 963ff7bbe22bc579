/*
 * Gson-mapped page of apply records, giving total count, page number and page size as nullable
 * strings.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class MyApplyListModel(
    @SerializedName("total_num")
    val total_num: String?,
    @SerializedName("page_no")
    val page_no: String?,
    @SerializedName("page_size")
    val page_size: String?,
    @SerializedName("apply_list")
    val apply_list: List<ApplyInfoModel>?
)
