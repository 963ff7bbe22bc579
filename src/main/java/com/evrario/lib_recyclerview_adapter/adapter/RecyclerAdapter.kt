package com.evrario.lib_recyclerview_adapter.adapter

import android.content.Context
import kotlin.jvm.internal.DefaultConstructorMarker

/** Another name callers use for [BaseRecyclerAdapter]; Java callers extend it, so it is a class. */
open class RecyclerAdapter<T>(context: Context) : BaseRecyclerAdapter<T>(context) {
    constructor(context: Context, data: List<T>?, delegate: ItemViewDelegate?, mask: Int, marker: DefaultConstructorMarker?) : this(context)
}
