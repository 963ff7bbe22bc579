package com.evrario.lib_recyclerview_adapter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * An item view delegate whose callers name the type method getItemViewType: every item has type 0
 * unless overridden, and its row is inflated from getLayoutId(viewType).
 */
interface ItemType {
    fun getItemViewType(data: Any): Int = 0

    fun createItemView(viewType: Int, parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)

    fun getLayoutId(viewType: Int): Int
}

/** An [ItemType] that builds its row views itself, so it needs no layout. */
interface ViewTypeDelegate : ItemType {
    override fun getLayoutId(viewType: Int): Int = 0
}
