/*
 * Binds the upgrade request and response models to the base request type and takes the endpoint
 * path from NetworkConfig's upgrade path setting.
 */
package com.evrario.upgrade.network;

import com.evrario.upgrade.network.model.UpgradeRequestModel;
import com.evrario.upgrade.network.model.UpgradeResponseModel;
import com.evrario.upgrade.network.request.BaseNetRequest;
import com.evrario.upgrade.network.request.NetworkConfig;

public final class UpgradeRequester extends BaseNetRequest<UpgradeRequestModel, UpgradeResponseModel> {

    @Override
    public String getPath() {
        return NetworkConfig.INSTANCE.getUpgradePath();
    }
}
