/*
 * Pairs a parsed response body with a cookie string.
 */
package com.evrario.upgrade.network.model

data class NetResponse<out Result : BaseResponseModel>(val cookieCopy: String, val jsonData: Result)
