package com.evrario.lib_recyclerview_adapter.base

/** Gives the layout of the rows of a view type; every item has type 0. */
interface ItemViewProvider {
    fun getItemLayoutId(viewType: Int): Int
}

typealias BaseRecyclerAdapter<T> = com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter<T>

typealias ViewHolderKt = com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt
