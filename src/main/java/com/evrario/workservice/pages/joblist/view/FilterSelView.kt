package com.evrario.workservice.pages.joblist.view

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.evrario.lib_recyclerview_adapter.adapter.ItemType
import com.evrario.workservice.R
import com.evrario.workservice.media.CacheManager
import com.evrario.workservice.model.SyntheSizeListModel
import com.evrario.workservice.pages.joblist.adapter.SyntheSizeAdapter
import com.google.gson.Gson

/**
 * The "筛选条件" panel: one group of choices per condition of the cached options (education,
 * salary, work experience), one choice each, at first the group's first ("不限"). Confirm reports
 * the choices as JSON, e.g. {"education":1,"salary":3,"work_experience":2}; a tap outside the
 * choices reports a dismiss. The host shows and hides the panel.
 */
class FilterSelView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val selections = LinkedHashMap<String, Int>()
    private var groups: List<SyntheSizeListModel> = emptyList()
    private var onConfirm: ((String) -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null
    private val groupAdapter = SyntheSizeAdapter(context) { selections[it.categoryType] = it.selType }

    init {
        inflate(context, R.layout.view_filter_sel, this)
        groupAdapter.setItemType(object : ItemType {
            override fun getLayoutId(viewType: Int) = R.layout.item_job_sel_group
        })
        findViewById<RecyclerView>(R.id.filterSelRv)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = groupAdapter
        }
        findViewById<View>(R.id.filterSelRootLl)!!.setOnClickListener { onDismiss?.invoke() }
        findViewById<View>(R.id.filterSelResetTv)!!.setOnClickListener { reset() }
        findViewById<View>(R.id.filterSelConfirmTv)!!.setOnClickListener { onConfirm?.invoke(Gson().toJson(selections)) }
    }

    /** Takes the callbacks; the choices are read from the cached options until there are some. */
    fun show(activity: Activity, onConfirm: (String) -> Unit, onDismiss: () -> Unit) {
        this.onConfirm = onConfirm
        this.onDismiss = onDismiss
        if (groups.isEmpty()) {
            groups = CacheManager.INSTANCE.homeOption.synthesizeOption ?: emptyList()
            reset()
        }
    }

    private fun reset() {
        groups.forEach { group ->
            group.list?.forEachIndexed { index, choice -> choice.isSel = index == 0 }
            selections[group.optionType ?: ""] = group.list?.firstOrNull()?.selectType?.toIntOrNull() ?: 0
        }
        groupAdapter.setData(groups)
    }
}
