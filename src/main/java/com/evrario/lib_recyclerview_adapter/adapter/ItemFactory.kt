package com.evrario.lib_recyclerview_adapter.adapter

import android.view.View
import android.view.ViewGroup

/** Gives the view type of a data item and builds the row view for that type. */
interface ItemFactory {
    fun getViewType(data: Any): Int

    fun getViewByViewType(viewType: Int, parent: ViewGroup): View
}
