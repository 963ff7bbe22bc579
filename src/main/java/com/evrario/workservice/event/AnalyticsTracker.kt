package com.evrario.workservice.event

/**
 * Analytics event kinds, posted as the data of an EventBus event (type 106) by the pages that log
 * them; subscribers that wait for a HomeFragment.TabStyle there ignore them.
 */
object AnalyticsTracker {
    enum class Category {
        CLICK
    }
}
