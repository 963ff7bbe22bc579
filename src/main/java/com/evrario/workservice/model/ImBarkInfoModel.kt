/*
 * Carries license, supplier and user details that Gson reads from snake_case JSON keys. Each field
 * is a read-only nullable String that defaults to null.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class ImBarkInfoModel(
    @SerializedName("license_name")
    val licenseName: String? = null,
    @SerializedName("supplier_id")
    val supplierId: String? = null,
    @SerializedName("user_name")
    val userName: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("license_register_id")
    val licenseRegisterId: String? = null,
    @SerializedName("license_time")
    val licenseTime: String? = null
)
