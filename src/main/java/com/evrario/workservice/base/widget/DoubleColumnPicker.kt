/*
 * Shows a full-screen popup with two wheels for choosing a lower and an upper bound, each item
 * shown as a number followed by "k". The init block builds both item lists from
 * minValue..maxValue, fills any null bound from those lists, and then attaches a TextAdapter to
 * each wheel. Turning the first wheel reads min back from its adapter text, rebuilds the max side
 * and swaps in a new adapter on the second wheel. Turning the second wheel reads max and moves it
 * up whenever it is not above the first. Confirm passes min and max to the callback and dismisses
 * the popup.
 */
package com.evrario.workservice.base.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.evrario.workservice.R
import com.evrario.workservice.base.widget.wheelview.OnWheelChangedListener
import com.evrario.workservice.base.widget.wheelview.OnWheelScrollListener
import com.evrario.workservice.base.widget.wheelview.WheelView
import com.evrario.workservice.base.widget.wheelview.adapter.TextWheelAdapter
import com.evrario.workservice.input.ViewUtilsKt.getColor3 as getResColor
import com.evrario.workservice.input.removeKSuffix

class DoubleColumnPicker(
    private val context: Context,
    title: String,
    private val minValue: Int,
    private val maxValue: Int,
    private var min: Int?,
    private var max: Int?,
    private val callback: ((min: Int, max: Int) -> Unit)?
) : PopupWindow(context) {

    /**
     * In the change handler this holds the first wheel's index plus 3. At setup it holds the min
     * value itself, or 3 when min is null.
     */
    private var firstSelected = 0
    /**
     * Holds the second wheel's index plus 4, so it can be compared with firstSelected.
     */
    private var secondSelected = 0
    /**
     * Sizes are in dip and are shared by TextAdapter.getItemView and highlightText, so both style
     * the selected item the same way.
     */
    private val selectedTextSize = 20
    private val normalTextSize = 16

    private val minItems = ArrayList<Int>()
    /**
     * Holds minValue+1..maxValue+1, which is as many entries as minItems but shifted up by one.
     * For example, 3..50 gives 4..51.
     */
    private val maxItems = ArrayList<Int>()

    private lateinit var minAdapter: TextAdapter
    private lateinit var maxAdapter: TextAdapter

    private val firstWheel: WheelView
    private val secondWheel: WheelView
    private val confirmButton: TextView
    private val cancelButton: TextView

    init {
        val contentView = View.inflate(context, R.layout.layout_double_column_picker, null)
        val tvTitle = contentView.findViewById<TextView>(R.id.tv_title)!!
        tvTitle.text = title
        firstWheel = contentView.findViewById(R.id.wv_first)!!
        secondWheel = contentView.findViewById(R.id.wv_second)!!
        confirmButton = contentView.findViewById(R.id.btn_sure)!!
        cancelButton = contentView.findViewById(R.id.btn_cancel)!!
        setContentView(contentView)
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.isFocusable = true
        //设置弹出窗体的背景
        val dw = ColorDrawable(-0x50000000)
        this.setBackgroundDrawable(dw)
        confirmButton.setOnClickListener {
            // A null bound is sent as 0. Init assigns both bounds, so null only comes from a later
            // toIntOrNull that fails.
            callback?.invoke(min ?: 0, max ?: 0)
            dismiss()
        }
        cancelButton.setOnClickListener {
            dismiss()
        }
        fillMinItems()
        // Throws when minValue is greater than maxValue, because minItems is then empty.
        if (min == null) {
            min = minItems[0]
        }
        // Must run after min is set, because fillMaxItems dereferences min with !!.
        fillMaxItems()
        if (max == null) {
            max = maxItems[0]
        }
        setupFirstWheel()
        setupSecondWheel()
    }

    /**
     * Returns the first index whose value matches, or 0 when none matches, so a value outside the
     * range selects the first item.
     */
    private fun indexOfMinItem(value: Int): Int {
        minItems.forEachIndexed { index, i ->
            if (i == value) {
                return index
            }
        }
        return 0
    }

    private fun indexOfMaxItem(value: Int): Int {
        maxItems.forEachIndexed { index, i ->
            if (i == value) {
                return index
            }
        }
        return 0
    }

    private fun setupFirstWheel() {
        // The adapter is given the starting index so that its item is drawn in the selected style
        // from the start.
        minAdapter = TextAdapter(context, minItems.map { "${it}k" }, indexOfMinItem(min ?: 0), selectedTextSize, normalTextSize)
        firstWheel.visibleItems = 3
        firstWheel.viewAdapter = minAdapter
        firstWheel.currentItem = indexOfMinItem(min ?: 0)
        firstSelected = min ?: 3
        firstWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                firstSelected = newValue + 3
                // The value comes from the displayed text after removeKSuffix, parsed with
                // toIntOrNull, so text that does not parse sets min to null.
                min = (minAdapter.getItemText(wheel.currentItem) as String).removeKSuffix().toIntOrNull()
                highlightText("${min ?: 0}k", minAdapter)
                // fillMaxItems may raise max to min + 1, so the second wheel's adapter is rebuilt
                // to select and highlight the adjusted max.
                fillMaxItems()
                maxAdapter = TextAdapter(context, maxItems.map { "${it}k" }, indexOfMaxItem(max ?: 0), selectedTextSize, normalTextSize)
                secondWheel.visibleItems = 3
                secondWheel.viewAdapter = maxAdapter
                secondWheel.currentItem = indexOfMaxItem(max ?: 0)
            }
        })
        firstWheel.addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView) {
            }

            override fun onScrollingFinished(wheel: WheelView) {
                highlightText(minAdapter.getItemText(wheel.currentItem) as String, minAdapter)
            }
        })
    }

    /**
     * Restyles every view the adapter returns. The match is by exact text, including the "k"
     * suffix, which is needed because the adapter's own styling only follows its fixed starting
     * index.
     */
    private fun highlightText(text: String, adapter: TextAdapter) {
        val array = adapter.getItemViews()
        for (item in array) {
            val textView = item as TextView
            val color: Int
            if (text == textView.text.toString()) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize.toFloat())
                textView.paint.isFakeBoldText = true
                color = R.color.app_theme_blue
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize.toFloat())
                textView.paint.isFakeBoldText = false
                color = R.color.color_999999
            }
            textView.setTextColor(getResColor(color))
        }
    }

    private fun setupSecondWheel() {
        maxAdapter = TextAdapter(context, maxItems.map { "${it}k" }, indexOfMaxItem(max ?: 0), selectedTextSize, normalTextSize)
        secondWheel.visibleItems = 3
        secondWheel.viewAdapter = maxAdapter
        secondWheel.currentItem = indexOfMaxItem(max ?: 0)
        secondWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                // Snaps back when j + 4 <= i + 3, where i is the first wheel's index and j is this
                // wheel's index, that is, when j < i. For example, with minValue 3, first at index
                // 2 (5k) and second at index 1 (5k), the second moves to index 2, which shows 6k.
                secondSelected = wheel.currentItem + 4
                if (firstSelected >= secondSelected) {
                    wheel.currentItem = firstSelected - 3
                }
                max = (maxAdapter.getItemText(wheel.currentItem) as String).removeKSuffix().toIntOrNull()
                highlightText("${max ?: 0}k", maxAdapter)
            }
        })
        secondWheel.addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView) {
            }

            override fun onScrollingFinished(wheel: WheelView) {
                // Repeats the same snap check once scrolling stops, so a fling that ends below the
                // first wheel is still corrected.
                secondSelected = wheel.currentItem + 4
                if (firstSelected >= secondSelected) {
                    wheel.currentItem = firstSelected - 3
                }
                highlightText(maxAdapter.getItemText(wheel.currentItem) as String, maxAdapter)
            }
        })
    }

    private fun fillMinItems() {
        minItems.clear()
        for (i in minValue..maxValue) {
            minItems.add(i)
        }
    }

    private fun fillMaxItems() {
        maxItems.clear()
        // If min is not below max, max becomes min + 1. A null max is compared as 3. The list
        // itself does not depend on min.
        if (min!! >= (max ?: 3)) {
            max = min!! + 1
        }
        for (i in minValue + 1..maxValue + 1) {
            maxItems.add(i)
        }
    }

    /**
     * currentIndex is fixed when the adapter is built, so getItemView only styles that one index
     * as selected. Later selections rely on highlightText.
     */
    private inner class TextAdapter(
        context: Context, private val items: List<String>,
        private val currentIndex: Int,
        currentTextSize: Int, normalTextSize: Int
    ) :
        TextWheelAdapter(context, R.layout.item_date_picker, 0, currentIndex, currentTextSize, normalTextSize) {
        init {
            setTextViewResId(R.id.tempValue)
        }

        override fun getItemsCount(): Int {
            return items.size
        }

        override fun getItemView(index: Int, cachedView: View?, parent: ViewGroup?): View {

            var currentView = super.getItemView(index, cachedView, parent)
            val textView = currentView.findViewById<TextView>(R.id.tempValue)!!
            if (index == currentIndex) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize.toFloat())
                textView.setTextColor(getResColor(R.color.app_theme_blue))
                textView.paint.isFakeBoldText = true
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize.toFloat())
                textView.setTextColor(getResColor(R.color.color_999999))
                textView.paint.isFakeBoldText = false
            }
            return currentView
        }

        override fun getItemText(index: Int): CharSequence {
            // Appending "" turns the item into a String, which is what callers rely on when they
            // cast getItemText to String.
            return items[index] + ""
        }
    }
}
