package com.evrario.lib_recyclerview_adapter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Tells the adapter the view type of a data item and builds the row view for a view type. By
 * default every item has type 0 and its row is inflated from getLayoutId(viewType).
 */
interface ItemViewDelegate {
    fun getItemType(data: Any): Int = 0

    fun createItemView(viewType: Int, parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)

    fun getLayoutId(viewType: Int): Int
}

/** Another name callers use for [ItemViewDelegate]. */
interface ItemLayoutProvider : ItemViewDelegate

/** Another name callers use for [ItemViewDelegate]. */
interface ItemViewProvider : ItemViewDelegate

typealias ItemViewFactory = ItemViewDelegate

typealias ViewTypeProvider = ItemViewDelegate
