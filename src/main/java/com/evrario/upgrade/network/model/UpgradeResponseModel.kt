package com.evrario.upgrade.network.model

/**
 * Reply of the update check: server time (st) and, when the server has a version, data.update_info.
 */
class UpgradeResponseModel : BaseResponseModel() {
    var st: Long = 0
    var data: UpgradeInfo? = null
}
