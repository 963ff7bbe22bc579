/*
 * Reads the cached current city and, when the tracker has a last location, starts a reverse
 * geocode of it. It always queues an ApplyCityRunnable carrying the city that was read first.
 */
package com.evrario.workservice.pages.joblist

import com.c.b.location.LocationTracker
import com.evrario.workservice.media.CacheManager.INSTANCE as CacheManager

class LocateRunnable(val fragment: JobListFragment): Runnable {

    override fun run() {
        val model = CacheManager.currentCityInfo
        if (LocationTracker.getInstance().lastLocation != null) {
            val locationLatLng = LocationTracker.getInstance().lastLocation
            val location = locationLatLng?.location
            // With no context, the geocode is skipped, but the city is still applied.
            fragment.context?.let {
                CacheManager.reverseGeocode(it, location?.latitude, location?.longitude, RegeoResultHandler(it, this, location))
            }
        }
        fragment.enqueueAction(ApplyCityRunnable(this, model))
    }
}
