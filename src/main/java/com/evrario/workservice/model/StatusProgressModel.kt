/*
 * Describes one step of a status timeline: code, display name, timestamp and node state, each a
 * nullable string.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class StatusProgressModel(
        @SerializedName("status")
        val status: String?,
        @SerializedName("status_name")
        val statusName: String?,
        @SerializedName("timestamp")
        val timestamp: String?,
        @SerializedName("node_state")
        val nodeState: String?
)
