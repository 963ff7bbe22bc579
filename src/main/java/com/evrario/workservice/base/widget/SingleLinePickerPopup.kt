/*
 * Shows a full-screen popup with one wheel built from the content strings of dataList, and hands
 * the matching SelectItemModel to onConfirm when OK is tapped. The selection is tracked as text in
 * selectedContent rather than as an index. indexOfContent turns that text back into a position by
 * scanning dataList for the first equal content. The adapter styles the starting row when it
 * builds views, and applyHighlight restyles the rows after each change. showAtLocation does
 * nothing for an empty list.
 */
package com.evrario.workservice.base.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.evrario.workservice.R
import com.evrario.workservice.base.widget.wheelview.OnWheelChangedListener
import com.evrario.workservice.base.widget.wheelview.OnWheelScrollListener
import com.evrario.workservice.base.widget.wheelview.WheelView
import com.evrario.workservice.base.widget.wheelview.adapter.TextWheelAdapter
import com.evrario.workservice.input.ViewUtilsKt.getColor3
import com.evrario.workservice.model.SelectItemModel

/**
 * description:单列滚轮选择器
 **/
class SingleLinePickerPopup(
  private val context: Context,
  title: String,
  private val dataList: ArrayList<SelectItemModel>,
  initialContent: String?,
  private val onConfirm: ((SelectItemModel) -> Unit)?
) : PopupWindow(context) {

  private val wheel: WheelView
  private val okButton: TextView
  private val cancelButton: TextView

  private val highlightTextSize: Int = 20
  private val normalTextSize: Int = 16

  /**
   * The initial text is initialContent when it is non-empty, otherwise the first item's content,
   * otherwise an empty string for an empty list. initialContent need not exist in dataList;
   * indexOfContent then maps it to position 0.
   */
  private var selectedContent: String = when {
    !initialContent.isNullOrEmpty() -> initialContent!!
    dataList.isEmpty() -> ""
    else -> dataList[0].content!!
  }

  /**
   * lateinit; assigned in setupWheel before any listener or highlight reads it.
   */
  private lateinit var adapter: StringWheelAdapter

  init {

    val view = View.inflate(context, R.layout.layout_single_line_wheel_popupwindow, null)
    val tvTitle: TextView = view.findViewById(R.id.tvTitle)!!
    tvTitle.text = title
    wheel = view.findViewById<View>(R.id.wheelView) as WheelView
    okButton = view.findViewById<View>(R.id.btnOk) as TextView
    cancelButton = view.findViewById<View>(R.id.btnCancel) as TextView
    this.contentView = view
    width = WindowManager.LayoutParams.MATCH_PARENT
    height = WindowManager.LayoutParams.MATCH_PARENT
    isFocusable = true

    val dw = ColorDrawable(0xb0000000.toInt())
    setBackgroundDrawable(dw)

    // Converts the stored text back into an index, so when contents are duplicated the first
    // matching model is passed to onConfirm.
    okButton.setOnClickListener {
      this.onConfirm?.invoke(dataList[getSelectedIndex()])
      this.dismiss()
    }

    cancelButton.setOnClickListener {
      this.dismiss()
    }

    setupWheel()

    val items = ArrayList<String>()
    for (model in dataList) {
      items.add(model.content ?: "")
    }
    adapter = StringWheelAdapter(
      context,
      items,
      indexOfContent(selectedContent),
      highlightTextSize,
      normalTextSize
    )
    wheel.visibleItems = 3
    wheel.viewAdapter = adapter
    wheel.currentItem = indexOfContent(selectedContent)

    // Each item change stores the current row's text; scrolling from index 0 to 2 sets
    // selectedContent to the third item's content and restyles the rows.
    wheel.addChangingListener(object : OnWheelChangedListener {
      override fun onChanged(view: WheelView, oldValue: Int, newValue: Int) {
        selectedContent = adapter.getItemText(view.currentItem) as String
        applyHighlight(selectedContent, adapter)
      }
    })
    wheel.addScrollingListener(object : OnWheelScrollListener {
      override fun onScrollingStarted(view: WheelView) {

      }

      // After a scroll settles, the rows are restyled from the current item's text without
      // changing selectedContent.
      override fun onScrollingFinished(view: WheelView) {
        val currentItem = adapter.getItemText(view.currentItem) as String
        applyHighlight(currentItem, adapter)
      }
    })
  }

  private fun setupWheel() {
    val items = ArrayList<String>()
    for (model in dataList) {
      items.add(model.content ?: "")
    }
    adapter = StringWheelAdapter(
      context,
      items,
      indexOfContent(selectedContent),
      highlightTextSize,
      normalTextSize
    )
    wheel.visibleItems = 3
    wheel.viewAdapter = adapter
    wheel.currentItem = indexOfContent(selectedContent)
  }

  private fun getSelectedIndex(): Int {
    return indexOfContent(selectedContent)
  }

  /**
   * Linear scan that returns the first position whose content equals the argument. An unmatched
   * string gives 0: with contents ["a","b"], "c" yields 0 and "b" yields 1.
   */
  private fun indexOfContent(content: String): Int {
    var index = 0
    for (model in dataList) {
      if (model.content == content) {
        return index
      }
      index++
    }
    return 0
  }

  /**
   * Matches rows by text rather than index, so equal strings share the highlight; colors are
   * resolved through getColor3.
   */
  private fun applyHighlight(currentItemText: String, adapter: StringWheelAdapter?) {
    val list = adapter!!.itemViews
    for (item in list) {
      val textView = item as TextView
      val colorId: Int
      if (currentItemText == textView.text.toString()) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, highlightTextSize.toFloat())
        val pt = textView.paint
        pt.isFakeBoldText = true
        colorId = R.color.app_theme_blue
      } else {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize.toFloat())
        val pt = textView.paint
        pt.isFakeBoldText = false
        colorId = R.color.color_999999
      }
      textView.setTextColor(getColor3(colorId))
    }
  }

  /**
   * selectedIndex is fixed at construction, so only the starting row is highlighted by
   * getItemView; later selections are shown through applyHighlight.
   */
  private inner class StringWheelAdapter(
    context: Context,
    private var items: ArrayList<String>,
    private var selectedIndex: Int,
    maxsize: Int,
    minsize: Int
  ) : TextWheelAdapter(
    context, R.layout.item_date_picker,
    0, selectedIndex, maxsize, minsize
  ) {

    init {
      setTextViewResId(R.id.tempValue)
    }

    /**
     * Styles each row when the wheel requests its view: the row at selectedIndex gets the
     * highlight size, theme blue and bold, and all others get the normal size and grey.
     */
    override fun getItemView(index: Int, cachedView: View?, parent: ViewGroup?): View {
      val v = super.getItemView(index, cachedView, parent)
      val textView: TextView = v.findViewById(R.id.tempValue)!!
      if (index == selectedIndex) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, highlightTextSize.toFloat())
        textView.setTextColor(getColor3(R.color.app_theme_blue))
        val pt = textView.paint
        pt.isFakeBoldText = true
      } else {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize.toFloat())
        textView.setTextColor(getColor3(R.color.color_999999))
        val pt = textView.paint
        pt.isFakeBoldText = false
      }
      return v
    }

    override fun getItemsCount(): Int {
      return items.size
    }

    public override fun getItemText(index: Int): CharSequence {
      return "" + items[index]
    }
  }

  /**
   * Returns without showing when dataList is empty, so the OK handler is never reachable with
   * nothing to index.
   */
  override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
    if (dataList.isEmpty()) {
      return
    }
    super.showAtLocation(parent, gravity, x, y)
  }
}
