/*
 * Gives every list position the same saved-job row layout.
 */
package com.evrario.workservice.pages.collect

import com.evrario.lib_recyclerview_adapter.adapter.ItemViewFactory
import com.evrario.workservice.R

class CollectItemFactory: ItemViewFactory {
    override fun getLayoutId(index: Int): Int = R.layout.collected_job_list_item
}
