/*
 * Pairs an optional parsed result with a status; success means NetStatusSuccess.
 */
package com.evrario.pass.core.model.response

data class NetResponse<Result>(
    var jsonData: Result?,
    val status: NetStatus
) {
    fun isNetSuccess(): Boolean {
        return status is NetStatusSuccess
    }
}
