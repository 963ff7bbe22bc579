/*
 * Gson-mapped full pattern with name, description, id, PatternType, transfer flag and
 * PatternContentModel sections.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * JSON keys come from the SerializedName values, not property names: mode reads mode_name,
 * mode_type reads work_mode.
 */
data class PatternModel(
    @SerializedName("mode_name")
    var mode: String? = null,
    @SerializedName("content")
    var content: ArrayList<PatternContentModel>? = null,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("mode_id")
    var mode_id: String? = null,
    @SerializedName("work_mode")
    var mode_type: PatternType? = null,
    @SerializedName("on_transfer")
    var on_transfer: String? = null
)
