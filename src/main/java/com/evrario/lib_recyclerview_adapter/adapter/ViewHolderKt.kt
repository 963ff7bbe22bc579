package com.evrario.lib_recyclerview_adapter.adapter

import android.support.annotation.IdRes
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Holder of one list row. Callers reach the row's root view as itemView, getView(), getItemView()
 * or doInflatedView, and a view inside it by id.
 */
class ViewHolderKt(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val doInflatedView: View
        get() = itemView

    fun getView(): View = itemView

    fun getItemView(): View = itemView

    fun getView(@IdRes id: Int): View = itemView.findViewById(id)!!
}
