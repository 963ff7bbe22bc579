/*
 * Holds one page of services; the paging counters arrive as strings, so totalNum, pageNo and
 * pageSize need parsing before arithmetic.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class ServiceListModel(
        @SerializedName("total_num")
        val totalNum: String?,
        @SerializedName("page_no")
        val pageNo: String?,
        @SerializedName("page_size")
        val pageSize: String?,
        @SerializedName("service_list")
        val serviceList: List<ServiceItemModel>?
)
