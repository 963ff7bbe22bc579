/*
 * Describes one service entry and nests its fees as ServiceFeeModel objects; any key missing from
 * the JSON stays null.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class ServiceItemModel(
        @SerializedName("service_id")
        val serviceId: String?,
        @SerializedName("service_name")
        val serviceName: String?,
        @SerializedName("fee_list")
        val feeList: List<ServiceFeeModel>?,
        @SerializedName("company")
        val company: String?
)
