/*
 * Holds a staff record where every field defaults to null, so it can be built empty.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * The property branch_code is filled from the JSON key branch, not from a branch_code key.
 */
data class StaffInfoModel(
        @SerializedName("employee_id")
        val employee_id: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("work_department")
        val work_department: String? = null,
        @SerializedName("work_post")
        val work_post: String? = null,
        @SerializedName("branch")
        val branch_code: String? = null
)
