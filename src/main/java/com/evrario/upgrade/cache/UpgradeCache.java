/*
 * Holds one upgrade response in static fields shared by every caller, together with the time it
 * was stamped and a maximum age, and reports whether that response is still usable.
 */
package com.evrario.upgrade.cache;

import com.evrario.upgrade.clock.Clock;
import com.evrario.upgrade.network.model.UpgradeResponseModel;

public final class UpgradeCache {
    public static final UpgradeCache INSTANCE = new UpgradeCache();
    private static UpgradeResponseModel response;
    private static long fetchedAt;
    private static long maxAge = -1;

    private UpgradeCache() {
    }

    public UpgradeResponseModel getResponse() {
        return response;
    }

    public void markFetched(long now) {
        fetchedAt = Clock.INSTANCE.now();
    }

    public void setResponse(UpgradeResponseModel response) {
        this.response = response;
    }

    public void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }

    public boolean isValid() {
        // This returns true only when a response is set and fewer than maxAge milliseconds of
        // Clock time have passed since fetchedAt. With the default maxAge of -1, it stays false
        // until setMaxAge is called.
        return response != null && Clock.INSTANCE.now() - fetchedAt < maxAge;
    }
}
