/*
 * Wraps one Upgrade; update_info is null when no details are set.
 */
package com.evrario.upgrade.network.model

data class UpgradeInfo(var update_info: Upgrade? = null)
