/*
 * Gson-mapped pattern summary; property mode reads JSON key mode_name, and work_mode is parsed as
 * PatternType.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class PatternListModel(
    @SerializedName("mode_name")
    var mode: String? = null,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("work_mode")
    var work_mode: PatternType? = null
)
