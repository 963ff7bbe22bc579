/*
 * Shows a full-screen popup with two wheels: the left one holds only the given city name and the
 * right one lists the districts. The chosen district is reported through OnDistrictSelectListener
 * when the confirm button is tapped. The constructor inflates the layout, picks a starting
 * district, builds both adapters and attaches the wheel listeners. Each wheel change and each
 * finished scroll stores the district under the wheel's current item in selectedDistrict and
 * restyles the rows. onClick reads that stored district.
 */
package com.evrario.workservice.base.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.evrario.workservice.R
import com.evrario.workservice.base.widget.wheelview.OnWheelChangedListener
import com.evrario.workservice.base.widget.wheelview.OnWheelScrollListener
import com.evrario.workservice.base.widget.wheelview.WheelView
import com.evrario.workservice.base.widget.wheelview.adapter.TextWheelAdapter
import com.evrario.workservice.model.DistrictInfoModel

class DistrictPickerPopup(
  private val context: Context,
  private val initialId: String?,
  title: String,
  private val cityName: String,
  private val districtInfoModeList: List<DistrictInfoModel>,
  onDistrictSelectListener: OnDistrictSelectListener
) : PopupWindow(context), View.OnClickListener {
  private val provinceWv: WheelView
  private val cityWv: WheelView
  private val cancelBtn: TextView
  private val sureBtn: TextView
  private val titleTv: TextView

  private val defaultCityName: String = cityName

  /**
   * Starts at the district whose id equals initialId, falls back to the first district, and is
   * null when the list is empty. It is declared after the constructor-parameter properties it
   * reads, so those are set when it runs.
   */
  private var selectedDistrict: DistrictInfoModel? = findInitialDistrict()

  /**
   * indexOf compares by equality and returns -1 when selectedDistrict is null or not in the list.
   */
  private fun getSelectedIndex(): Int {
    // 选中的 district 位置
    return districtInfoModeList.indexOf(selectedDistrict)
  }

  private fun findInitialDistrict(): DistrictInfoModel? {
    return districtInfoModeList.find { it.id == initialId } ?: districtInfoModeList.getOrNull(0)
  }

  private var listener: OnDistrictSelectListener? = null
  private var cityAdapter: DistrictAdapter? = null
  private var provinceAdapter: CityNameAdapter? = null

  /**
   * The city wheel has a single row, so this index stays 0.
   */
  private var provinceIndex = 0
  private val highlightTextSize: Int = 20 // 选中时字体大小
  private val normalTextSize: Int = 16 // 非选中时字体大小

  init {
    val view = View.inflate(context, R.layout.layout_city_picker, null)
    provinceWv = view.findViewById<View>(R.id.wv_province) as WheelView
    cityWv = view.findViewById<View>(R.id.wv_city) as WheelView
    cancelBtn = view.findViewById<View>(R.id.btn_cancel) as TextView
    sureBtn = view.findViewById<View>(R.id.btn_sure) as TextView
    titleTv = view.findViewById<View>(R.id.tv_title) as TextView

    this.contentView = view
    width = WindowManager.LayoutParams.MATCH_PARENT
    height = WindowManager.LayoutParams.MATCH_PARENT
    // Focusable lets the popup receive key and touch events instead of the window behind it.
    isFocusable = true
    val dw = ColorDrawable(0xb0000000.toInt())
    // The background drawable sits behind the inflated layout and, with both dimensions
    // MATCH_PARENT, covers the whole window.
    setBackgroundDrawable(dw)

    cancelBtn.setOnClickListener(this)
    sureBtn.setOnClickListener(this)

    titleTv.text = title

    listener = onDistrictSelectListener

    provinceAdapter =
      CityNameAdapter(context, cityName, provinceIndex, highlightTextSize, normalTextSize)
    provinceWv.visibleItems = 5
    provinceWv.viewAdapter = provinceAdapter
    provinceWv.currentItem = provinceIndex

    // The adapter receives the start index so it can mark that row as current, and the wheel is
    // then moved to the same index.
    cityAdapter = DistrictAdapter(context, districtInfoModeList, getSelectedIndex(), highlightTextSize, normalTextSize)
    cityWv.visibleItems = 5
    cityWv.viewAdapter = cityAdapter
    cityWv.currentItem = getSelectedIndex()

    // Fires on each item change while scrolling and reads the district straight from the adapter's
    // list, so selectedDistrict follows the wheel.
    cityWv.addChangingListener(object : OnWheelChangedListener {
      override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        val currentItem =
          cityAdapter!!.getItemText(wheel.currentItem) as String
        selectedDistrict = cityAdapter!!.districtList[wheel.currentItem]
        highlightSelected(currentItem, cityAdapter)
      }
    })
    cityWv.addScrollingListener(object : OnWheelScrollListener {
      override fun onScrollingStarted(wheel: WheelView) {
      }

      // Repeats the update once scrolling settles, so the final row is both stored and
      // highlighted.
      override fun onScrollingFinished(wheel: WheelView) {
        val currentItem =
          cityAdapter!!.getItemText(wheel.currentItem) as String
        selectedDistrict = cityAdapter!!.districtList[wheel.currentItem]
        highlightSelected(currentItem, cityAdapter)
      }
    })
  }

  /**
   * Restyles every item view the adapter holds. Rows whose text equals currentItemText become
   * highlightTextSize, bold and theme blue, and the rest become normalTextSize, plain and grey.
   * For example, with "A" selected, row "A" is 20dip bold and row "B" is 16dip. Matching is by
   * text, so districts sharing a name are highlighted together.
   */
  fun highlightSelected(currentItemText: String, adapter: DistrictAdapter?) {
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
      textView.setTextColor(context.resources.getColor(colorId))
    }
  }


  inner class DistrictAdapter(
    context: Context,
    val districtList: List<DistrictInfoModel>,
    currentItem: Int,
    maxsize: Int,
    minsize: Int
  ) : TextWheelAdapter(
    context, R.layout.item_date_picker,
    0, currentItem, maxsize, minsize
  ) {

    init {
      setTextViewResId(R.id.tempValue)
    }

    override fun getItemsCount(): Int {
      return districtList.size
    }

    public override fun getItemText(index: Int): CharSequence {
      return districtList[index].name + ""
    }
  }

  /**
   * Single-row adapter whose every index returns the city name passed to the popup.
   */
  inner class CityNameAdapter(
    context: Context,
    private val cityNameStr: String,
    currentItem: Int,
    maxsize: Int,
    minsize: Int
  ) : TextWheelAdapter(
    context, R.layout.item_date_picker, 0, currentItem,
    maxsize, minsize
  ) {

    init {
      setTextViewResId(R.id.tempValue)
    }

    override fun getItemsCount(): Int {
      return 1
    }

    override fun getItemText(index: Int): CharSequence {
      return cityNameStr
    }
  }

  /**
   * Confirm reports the selected district only when it has a non-null id, with the name falling
   * back to an empty string. Every click then ends in dismiss().
   */
  override fun onClick(v: View?) {
    if (v == sureBtn) {
      if (null != listener) {
        if (selectedDistrict?.id != null) {
          listener!!.onDistrictSelected(
            selectedDistrict?.id ?: "",
            selectedDistrict?.name ?: ""
          )
        }
      }
    } else {
      dismiss()
    }
    dismiss()
  }

  interface OnDistrictSelectListener {
    fun onDistrictSelected(districtId: String, districtName: String)
  }
}
