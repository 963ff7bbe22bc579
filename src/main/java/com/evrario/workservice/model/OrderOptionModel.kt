/*
 * Gson-mapped group of OrderModel choices labelled by option type and name; list stays null when
 * absent.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class OrderOptionModel(
    @SerializedName("option_type")
    var optionType: String? = null,
    @SerializedName("option_name")
    var optionName: String? = null,
    @SerializedName("list")
    var list: List<OrderModel>? = null
)
