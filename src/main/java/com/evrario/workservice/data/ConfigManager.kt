package com.evrario.workservice.data

import com.evrario.workservice.media.CacheManager
import com.evrario.workservice.model.HomeInfoModel

/**
 * The app's option config (cities, job categories, filters, ...) as CacheManager keeps it from
 * /ui/app/flexoption; an empty model, with a refresh started, when nothing is cached yet.
 */
object ConfigManager {
    fun getConfig(): HomeInfoModel = CacheManager.INSTANCE.homeOption
}
