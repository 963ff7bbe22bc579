/*
 * Gson-mapped response carrying only the is_complete flag string, which is null when absent.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class SaveResumeResponseModel(
        @SerializedName("is_complete")
        var isComplete: String? = null)
