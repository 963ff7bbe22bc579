/*
 * A chip-styled TextView for one TagModel. The constructor fixes its size, margin, padding and
 * selector-based colour and background. bind sets the text and isSelected, and the selectors use
 * isSelected to switch the look. The click listener calls whatever itemClick holds at tap time, so
 * a rebound view can be given a new click with setItemClick.
 */
package com.evrario.workservice.pages.joblist.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.evrario.workservice.R
import com.evrario.workservice.input.ViewUtilsKt.dpToPx
import com.evrario.workservice.model.TagModel

/**
 * One tag chip of the home tag row; a selected tag is drawn highlighted. A tap goes to the click
 * set with setItemClick.
 */
class JobTagView(context: Context) : TextView(context) {
    private var itemClick: (() -> Unit)? = null

    init {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(28f)).apply {
            rightMargin = dpToPx(10f)
        }
        gravity = Gravity.CENTER
        setPadding(dpToPx(10f), 0, dpToPx(10f), 0)
        textSize = 13f
        setTextColor(context.resources.getColorStateList(R.color.selector_color_grid_filter_item_text))
        setBackgroundResource(R.drawable.selector_grid_filter_item_background)
        setOnClickListener { itemClick?.invoke() }
    }

    fun setItemClick(click: () -> Unit) {
        itemClick = click
    }

    fun bind(model: TagModel) {
        text = model.selectContent
        isSelected = model.isSelected
    }
}
