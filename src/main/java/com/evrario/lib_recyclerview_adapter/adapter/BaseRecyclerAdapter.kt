package com.evrario.lib_recyclerview_adapter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * List adapter: data rows by view type, header and footer layouts around them, and an empty layout
 * in their place while there is no data.
 *
 * Row views come from the delegate set last (an [ItemViewDelegate] under any of its names, an
 * [ItemType], an [ItemFactory] or a base ItemViewProvider); without one they are inflated from the
 * adapter's own getLayoutId. A subclass binds a row in whichever hook it overrides: convert,
 * bindItem, bindData, onBindData or onBindItem; each passes on to the next. The hooks receive the
 * view type, the position in the data and the position in the adapter.
 */
open class BaseRecyclerAdapter<T>(context: Context) : RecyclerView.Adapter<ViewHolderKt>() {

    /** The form Java callers compiled against Kotlin default arguments use: (context, null, null, 6, null). */
    constructor(context: Context, data: List<T>?, delegate: ItemViewDelegate?, mask: Int, marker: DefaultConstructorMarker?) : this(context)

    private val inflater = LayoutInflater.from(context)
    private val items = ArrayList<T>()
    private var typeOf: (Any) -> Int = { 0 }
    private var viewOf: (Int, ViewGroup) -> View = { viewType, parent -> inflater.inflate(getLayoutId(viewType), parent, false) }
    private var emptyLayout = 0
    private var headerLayouts: List<Int> = emptyList()
    private var footerLayouts: List<Int> = emptyList()
    private var headerFooterEnabled = true

    /** Read by PullToRefreshRecyclerView: false stops it asking for the next page. */
    var loadMoreEnabled = true

    private val headers get() = if (headerFooterEnabled) headerLayouts else emptyList()
    private val footers get() = if (headerFooterEnabled) footerLayouts else emptyList()
    private val emptyRows get() = if (items.isEmpty() && emptyLayout != 0) 1 else 0

    fun getDataCount() = items.size

    override fun getItemCount() = headers.size + items.size + emptyRows + footers.size

    override fun getItemViewType(position: Int): Int {
        val dataPosition = position - headers.size
        return when {
            dataPosition < 0 -> HEADER + position
            dataPosition < items.size -> typeOf(items[dataPosition] as Any)
            dataPosition < items.size + emptyRows -> EMPTY
            else -> FOOTER + dataPosition - items.size - emptyRows
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderKt = ViewHolderKt(when {
        viewType == EMPTY -> inflater.inflate(emptyLayout, parent, false)
        viewType >= FOOTER -> inflater.inflate(footers[viewType - FOOTER], parent, false)
        viewType >= HEADER -> inflater.inflate(headers[viewType - HEADER], parent, false)
        else -> viewOf(viewType, parent)
    })

    override fun onBindViewHolder(holder: ViewHolderKt, position: Int) {
        val dataPosition = position - headers.size
        if (dataPosition in items.indices) {
            convert(holder, items[dataPosition], holder.itemViewType, dataPosition, position)
        } else if (holder.itemViewType >= FOOTER && getItemOffset(position) > 0) {
            holder.itemView.layoutParams.height = getItemOffset(position)
        }
    }

    open fun convert(holder: ViewHolderKt, data: T, viewType: Int, position: Int, adapterPosition: Int) =
        bindItem(holder, data, viewType, position, adapterPosition)

    open fun bindItem(holder: ViewHolderKt, data: T, viewType: Int, position: Int, adapterPosition: Int) =
        bindData(holder, data, viewType, position, adapterPosition)

    open fun bindData(holder: ViewHolderKt, data: T, viewType: Int, position: Int, adapterPosition: Int) =
        onBindData(holder, data, viewType, position, adapterPosition)

    open fun onBindData(holder: ViewHolderKt, data: T, viewType: Int, position: Int, adapterPosition: Int) =
        onBindItem(holder, data, viewType, position, adapterPosition)

    open fun onBindItem(holder: ViewHolderKt, data: T, viewType: Int, position: Int, adapterPosition: Int) {}

    /** Layout of the data rows when the adapter builds them itself. */
    open fun getLayoutRes(viewType: Int): Int = 0

    open fun getLayoutId(viewType: Int): Int = getLayoutRes(viewType)

    /** Height in px given to the footer row at [position]; 0 keeps its layout's own height. */
    open fun getItemOffset(position: Int): Int = 0

    fun setData(list: List<T>?) {
        items.clear()
        addData(list)
    }

    fun addData(list: List<T>?) {
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun setItems(list: List<T>?) = setData(list)

    fun setDataItems(list: List<T>?) = setData(list)

    fun refreshData(list: List<T>?) = setData(list)

    fun refresh() = notifyDataSetChanged()

    fun notifyChanged() = notifyDataSetChanged()

    fun notifyDataChanged() = notifyDataSetChanged()

    fun setEmptyLayout(layoutId: Int) {
        emptyLayout = layoutId
        notifyDataSetChanged()
    }

    fun setHeaderLayouts(layouts: List<Int>) {
        headerLayouts = layouts
        notifyDataSetChanged()
    }

    fun setFooterLayouts(layouts: List<Int>) {
        footerLayouts = layouts
        notifyDataSetChanged()
    }

    fun setHeaderFooterEnabled(enabled: Boolean) {
        headerFooterEnabled = enabled
        notifyDataSetChanged()
    }

    fun setItemViewDelegate(delegate: ItemViewDelegate) {
        typeOf = delegate::getItemType
        viewOf = delegate::createItemView
    }

    fun setDelegate(delegate: ItemViewDelegate) = setItemViewDelegate(delegate)

    fun setItemLayoutProvider(provider: ItemLayoutProvider) = setItemViewDelegate(provider)

    fun setItemViewProvider(provider: ItemViewProvider) = setItemViewDelegate(provider)

    fun setViewProvider(provider: ItemViewProvider) = setItemViewDelegate(provider)

    fun setItemViewFactory(factory: ItemViewFactory) = setItemViewDelegate(factory)

    fun setViewTypeProvider(provider: ViewTypeProvider) = setItemViewDelegate(provider)

    fun setItemViewProvider(provider: com.evrario.lib_recyclerview_adapter.base.ItemViewProvider) {
        typeOf = { 0 }
        viewOf = { viewType, parent -> inflater.inflate(provider.getItemLayoutId(viewType), parent, false) }
    }

    fun setItemType(type: ItemType) {
        typeOf = type::getItemViewType
        viewOf = type::createItemView
    }

    fun addItemType(type: ItemType) = setItemType(type)

    fun setViewTypeDelegate(delegate: ViewTypeDelegate) = setItemType(delegate)

    fun setItemFactory(factory: ItemFactory) {
        typeOf = factory::getViewType
        viewOf = factory::getViewByViewType
    }
}

// view types of the empty row, the header rows and the footer rows (data rows use their delegate's)
private const val EMPTY = 10000
private const val HEADER = 20001
private const val FOOTER = 30001

typealias RecyclerAdapterKt<T> = BaseRecyclerAdapter<T>
