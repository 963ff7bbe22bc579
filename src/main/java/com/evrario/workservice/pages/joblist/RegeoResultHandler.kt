/*
 * Handles the reverse geocode started by LocateRunnable. After a successful response, it clears
 * the cached current city if the fragment's permissions are not held.
 */
package com.evrario.workservice.pages.joblist

import android.content.Context
import com.evrario.workservice.media.CacheManager.INSTANCE as CacheManager
import com.evrario.workservice.network.task.RegeoTask

class RegeoResultHandler(
        private val context: Context,
        private val locate: LocateRunnable,
        private val location: com.amap.api.location.AMapLocation?
) : Function1<RegeoTask, Unit> {

    override fun invoke(task: RegeoTask) {
        val response = task.response
        // A null response or a nonzero errNo leaves the cache untouched.
        if (response?.errNo == 0) {
            if (!locate.fragment.checkPermissions(context, locate.fragment.getPermissions())) {
                CacheManager.setCurrentCity(null)
            }
        }
    }
}
