package com.evrario.upgrade.network.model

/**
 * Envelope every update-server reply shares; BaseNetRequest fills errno/errmsg itself on failure.
 */
open class BaseResponseModel {
    var errno: Int = 0
    var errmsg: String = ""
}
