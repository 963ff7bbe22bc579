/*
 * Shows a full-screen popup with two linked wheels, one listing areas and one listing the cities
 * of the chosen area, and reports the chosen city to a listener. The constructor first works out
 * the starting area and city from the given city id, then fills both wheels and places them on
 * that selection. Moving the area wheel refills the shared city list, builds a fresh city adapter
 * and resets the city wheel to its first entry. Both wheels keep selectedArea and selectedCity
 * current and restyle their visible items. The confirm button reads selectedCity when tapped.
 */
package com.evrario.workservice.base.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.evrario.workservice.R
import com.evrario.workservice.base.widget.wheelview.OnWheelChangedListener
import com.evrario.workservice.base.widget.wheelview.OnWheelScrollListener
import com.evrario.workservice.base.widget.wheelview.WheelView
import com.evrario.workservice.base.widget.wheelview.adapter.TextWheelAdapter
import com.evrario.workservice.model.AreaListInfoModel
import com.evrario.workservice.model.CityInfoModel
import com.evrario.workservice.model.DistrictInfoModel

class CityPickerPopup(
        context: Context,
        title: String,
        currentCityId: String,
        allCityList: MutableList<AreaListInfoModel>,
        onCitySelectListener: OnCitySelectListener
) : PopupWindow(context), View.OnClickListener {
    /**
     * Copy of areas that backs the area wheel; it is filled once in init and never cleared.
     */
    private val areaItems: ArrayList<AreaListInfoModel> = ArrayList()
    /**
     * One list instance reused for every area: fillCities clears and refills it, so each new
     * CityAdapter wraps this same object.
     */
    private val cityItems: ArrayList<CityInfoModel> = ArrayList()
    private var selectedArea: AreaListInfoModel? = null
    /**
     * Null when the chosen area has no cities; the confirm button then reports nothing.
     */
    private var selectedCity: CityInfoModel? = null
    /**
     * Sizes in dip for the highlighted item and the other items, used by both highlight methods
     * and passed to both adapters.
     */
    private val selectedTextSize = 20
    private val unselectedTextSize = 16
    private val context: Context = context
    private val areas: MutableList<AreaListInfoModel> = allCityList
    private val initialCityId: String = currentCityId

    private val provinceWheel: WheelView
    private val cityWheel: WheelView
    private val sureButton: TextView
    private val cancelButton: TextView
    private val titleView: TextView
    private var listener: OnCitySelectListener?
    private val areaAdapter: AreaAdapter
    private var cityAdapter: CityAdapter?

    private fun getSelectedAreaIndex() = this@CityPickerPopup.areas.indexOf(this@CityPickerPopup.selectedArea)

    /**
     * indexOf gives -1 when selectedCity is null or not in the list; the fallback 0 applies only
     * when selectedArea or its childrenCity is null.
     */
    private fun getSelectedCityIndex() = this@CityPickerPopup.selectedArea?.childrenCity?.indexOf(this@CityPickerPopup.selectedCity)
            ?: 0

    private fun fillAreas() {
        for (area in areas) {
            areaItems.add(area)
        }
    }

    /**
     * Reads selectedArea, so selectedArea must be set before this runs; an area without cities
     * leaves cityItems empty.
     */
    private fun fillCities() {
        cityItems.clear()
        this.selectedArea?.childrenCity?.let {
            for (city in it) {
                cityItems.add(city)
            }
        }
    }

    /**
     * Finds the first area whose cities include initialCityId, checking areas in order, so a
     * duplicate id resolves to the earlier area.
     */
    private fun findAreaByCityId(): AreaListInfoModel {
        for (area in areas) {
            for (city in area.childrenCity ?: mutableListOf()) {
                if (city.id == this.initialCityId) {
                    return area
                }
            }
        }
        // With no match the first area is used, so areas must not be empty or this index throws.
        return areas[0]
    }

    /**
     * Looks only inside selectedArea, so findAreaByCityId must run first.
     */
    private fun findCityById(): CityInfoModel? {
        this.selectedArea?.childrenCity?.let {
            for (city in it) {
                if (city.id == this.initialCityId) {
                    return city
                }
            }
        }
        // Falls back to the first city of the area, or null when the area has none
        return if (this@CityPickerPopup.selectedArea?.childrenCity.isNullOrEmpty()) null else this@CityPickerPopup.selectedArea?.childrenCity!![0]
    }

    /**
     * The confirm button reports only when selectedCity and its id are both non-null; a null name
     * is sent as an empty string. Either button closes the popup.
     */
    override fun onClick(v: View) {
        if (v == this.sureButton) {
            this.selectedCity?.let { city ->
                city.id?.let { cid ->
                    this@CityPickerPopup.listener?.onCitySelected(cid, city.name
                            ?: "", city.childrenDistrict)
                }
            }
        } else {
            this.dismiss()
        }
        this.dismiss()
    }

    // Enlarges, bolds and colours the item matching the current text; all other items are dimmed
    fun highlightCityItems(currentItemText: String, adapter: CityAdapter?) {
        // The adapter must be non-null. Only the item views the adapter currently holds are
        // restyled, matched by their displayed text.
        for (view in adapter!!.getItemViews()) {
            val textView = view as TextView
            // Matching is by text, so two items with the same name would both be highlighted.
            if (currentItemText == textView.text.toString()) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize.toFloat())
                textView.getPaint().setFakeBoldText(true)
                textView.setTextColor(context.resources.getColor(R.color.app_theme_blue))
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unselectedTextSize.toFloat())
                textView.getPaint().setFakeBoldText(false)
                textView.setTextColor(context.resources.getColor(R.color.color_999999))
            }
        }
    }

    // Enlarges, bolds and colours the item matching the current text; all other items are dimmed
    fun highlightAreaItems(currentItemText: String, adapter: AreaAdapter?) {
        for (view in adapter!!.getItemViews()) {
            val textView = view as TextView
            if (currentItemText == textView.text.toString()) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize.toFloat())
                textView.getPaint().setFakeBoldText(true)
                textView.setTextColor(context.resources.getColor(R.color.app_theme_blue))
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unselectedTextSize.toFloat())
                textView.getPaint().setFakeBoldText(false)
                textView.setTextColor(context.resources.getColor(R.color.color_999999))
            }
        }
    }

    /**
     * Gets the chosen city's id, its name and its district list, which may be null.
     */
    interface OnCitySelectListener {
        fun onCitySelected(cityId: String, cityName: String, districts: List<DistrictInfoModel>?)
    }

    init {
        // Order matters: findCityById searches within the area picked here.
        this.selectedArea = findAreaByCityId()
        this.selectedCity = findCityById()
        this.listener = onCitySelectListener
        val contentView = View.inflate(context, R.layout.layout_city_picker, null)
        this.provinceWheel = contentView.findViewById<WheelView>(R.id.wv_province)!!
        this.cityWheel = contentView.findViewById<WheelView>(R.id.wv_city)!!
        this.sureButton = contentView.findViewById<TextView>(R.id.btn_sure)!!
        this.cancelButton = contentView.findViewById<TextView>(R.id.btn_cancel)!!
        this.titleView = contentView.findViewById<TextView>(R.id.tv_title)!!
        setContentView(contentView)
        // -1 is MATCH_PARENT, so the popup fills the screen in both directions.
        setWidth(-1)
        setHeight(-1)
        setFocusable(true)
        setBackgroundDrawable(ColorDrawable(-1342177280))
        sureButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        titleView.text = title
        fillAreas()
        // The adapter gets the starting index so it can style that item; the wheel is then moved
        // to the same index.
        areaAdapter = AreaAdapter(this@CityPickerPopup.context, this.areaItems, getSelectedAreaIndex(), selectedTextSize, unselectedTextSize)
        provinceWheel.setVisibleItems(5)
        provinceWheel.setViewAdapter(areaAdapter)
        provinceWheel.setCurrentItem(getSelectedAreaIndex())
        // Runs after selectedArea is fixed, so the city wheel starts with the cities of the
        // starting area.
        fillCities()
        cityAdapter = CityAdapter(this@CityPickerPopup.context, this.cityItems, getSelectedCityIndex(), selectedTextSize, unselectedTextSize)
        cityWheel.setVisibleItems(5)
        cityWheel.setViewAdapter(cityAdapter)
        cityWheel.setCurrentItem(getSelectedCityIndex())
        // Changing the area wipes the city choice: the city list is refilled and a new adapter
        // starts at index 0.
        provinceWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                val currentItemText = areaAdapter.getItemText(wheel.currentItem) as String
                // selectedArea is set before fillCities, because fillCities reads it.
                selectedArea = areaAdapter.getAreas()[wheel.currentItem]
                highlightAreaItems(currentItemText, areaAdapter)
                fillCities()
                cityAdapter = CityAdapter(this@CityPickerPopup.context, this@CityPickerPopup.cityItems, 0, selectedTextSize, unselectedTextSize)
                cityWheel.setVisibleItems(5)
                cityWheel.setViewAdapter(cityAdapter)
                // Mirrors the adapter's start index of 0: the first city of the new area, or null
                // when it has none. For example, moving to an area with three cities selects its
                // first city and shows it at the top of the city wheel.
                selectedCity = if (selectedArea?.childrenCity.isNullOrEmpty()) null else selectedArea?.childrenCity!![0]
                cityWheel.setCurrentItem(0)
            }
        })
        provinceWheel.addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView) {}

            // When a fling ends, the area and highlight are applied again for the item where the
            // wheel stopped; the city list is not rebuilt here.
            override fun onScrollingFinished(wheel: WheelView) {
                val currentItemText = areaAdapter.getItemText(wheel.currentItem) as String
                selectedArea = areaAdapter.getAreas()[wheel.currentItem]
                highlightAreaItems(currentItemText, areaAdapter)
            }
        })
        cityWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                // Reads cityAdapter at call time, so after an area change it uses the adapter
                // built for the new area.
                val currentItemText = cityAdapter!!.getItemText(wheel.currentItem) as String
                selectedCity = cityAdapter!!.getCities()[wheel.currentItem]
                highlightCityItems(currentItemText, cityAdapter)
            }
        })
        cityWheel.addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView) {}

            override fun onScrollingFinished(wheel: WheelView) {
                val currentItemText = cityAdapter!!.getItemText(wheel.currentItem) as String
                selectedCity = cityAdapter!!.getCities()[wheel.currentItem]
                highlightCityItems(currentItemText, cityAdapter)
            }
        })
    }

    /**
     * Wraps the given list without copying, so later refills of cityItems show through this
     * adapter.
     */
    inner class CityAdapter(context: Context, list: ArrayList<CityInfoModel>, currentItem: Int, selectedSize: Int, textSize: Int) : TextWheelAdapter(context, R.layout.item_date_picker, 0, currentItem, selectedSize, textSize) {

        private val cities: ArrayList<CityInfoModel> = list

        init {
            // Tells the base adapter which view in item_date_picker receives each item's text.
            super.setTextViewResId(R.id.tempValue)
        }

        fun getCities(): ArrayList<CityInfoModel> {
            return this.cities
        }

        override fun getItemsCount(): Int {
            return this.cities.size
        }

        /**
         * Adding "" turns a null name into the text "null" rather than returning null.
         */
        override fun getItemText(index: Int): CharSequence? {
            return this.cities[index].name + ""
        }

    }

    /**
     * Same layout and text view as CityAdapter, but lists areas; it keeps the list it is given
     * without copying.
     */
    inner class AreaAdapter(context: Context, list: ArrayList<AreaListInfoModel>, currentItem: Int, selectedSize: Int, textSize: Int) : TextWheelAdapter(context, R.layout.item_date_picker, 0, currentItem, selectedSize, textSize) {

        private val areas: ArrayList<AreaListInfoModel> = list

        init {
            super.setTextViewResId(R.id.tempValue)
        }

        fun getAreas(): ArrayList<AreaListInfoModel> {
            return this.areas
        }

        override fun getItemsCount(): Int {
            return this.areas.size
        }

        override fun getItemText(index: Int): CharSequence? {
            return this.areas[index].name + ""
        }

    }
}
