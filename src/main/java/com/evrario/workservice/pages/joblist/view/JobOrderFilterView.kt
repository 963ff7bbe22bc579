/*
 * Builds the order options each time the panel becomes visible. onVisibilityChanged calls
 * showOptions, which reads the cached options, picks the default once, and rebuilds one TextView
 * row per option with the chosen one in the theme colour. A tap records the option, rebuilds the
 * rows to move the highlight, and only then reports it, so the host's callback runs after the
 * redraw.
 */
package com.evrario.workservice.pages.joblist.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evrario.workservice.R
import com.evrario.workservice.input.ViewUtilsKt.dpToPx
import com.evrario.workservice.input.ViewUtilsKt.getColor3
import com.evrario.workservice.media.CacheManager
import com.evrario.workservice.model.OrderModel

/**
 * The order ("排序") panel: the cached order options, the chosen one (at first the default one)
 * highlighted. A tap on an option chooses it and reports it to onConfirmClick; a tap outside the
 * options reports onFilterDismiss. The host shows and hides the panel.
 */
class JobOrderFilterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var onFilterDismiss: (() -> Unit)? = null
    var onConfirmClick: ((OrderModel?) -> Unit)? = null
    private var selected: OrderModel? = null
    private var optionList: LinearLayout? = null

    init {
        inflate(context, R.layout.view_order_filter, this)
        optionList = findViewById(R.id.orderFilterListLl)
        findViewById<View>(R.id.orderFilterRootLl)!!.setOnClickListener { onFilterDismiss?.invoke() }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only this view's own change to VISIBLE rebuilds the rows. When an ancestor's visibility
        // changes, changedView is that ancestor and the change is skipped.
        if (changedView == this && visibility == View.VISIBLE) showOptions()
    }

    private fun showOptions() {
        // With no cached order options, the previous rows stay and nothing is chosen.
        val options = CacheManager.INSTANCE.homeOption.orderOption?.list ?: return
        // The default is looked up only while nothing is chosen, so a user's choice survives
        // reopening the panel. If no option has isDefault "1", none is highlighted.
        if (selected == null) selected = options.firstOrNull { it.isDefault == "1" }
        optionList?.removeAllViews()
        options.forEach { option ->
            val optionTv = TextView(context)
            optionTv.layoutParams = LinearLayout.LayoutParams(-1, dpToPx(44f))
            optionTv.gravity = Gravity.CENTER_VERTICAL
            optionTv.setPadding(dpToPx(15f), 0, dpToPx(15f), 0)
            optionTv.text = option.selectContent
            // Options are matched by selectType, so a fresh option list with the same types keeps
            // the highlight.
            optionTv.setTextColor(getColor3(if (option.selectType == selected?.selectType) R.color.app_theme_blue else R.color.black))
            optionTv.setOnClickListener {
                selected = option
                showOptions()
                onConfirmClick?.invoke(option)
            }
            optionList?.addView(optionTv)
        }
    }
}
