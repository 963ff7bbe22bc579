/*
 * Gson wrapper that maps the JSON king_position array onto a nullable ArrayList.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class KingPositionModel(
        @SerializedName("king_position")
        var positionList: ArrayList<KingPositionItem>? = null
)
