/*
 * Shows a full-window popup with three linked wheels for province, city and district, starting at
 * the place that holds the given district id and reporting the chosen city and district when the
 * confirm button is pressed. The init block resolves the start selection first, then fills the
 * shared item lists, builds one adapter per wheel and wires the change and scroll listeners.
 * Turning a wheel updates the selected model, restyles that wheel's labels, and refills and resets
 * every wheel below it to index 0. The selected fields are shared state that the listeners write
 * and onClick reads.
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
import com.evrario.workservice.model.AreaListInfoModel
import com.evrario.workservice.model.CityInfoModel
import com.evrario.workservice.model.DistrictInfoModel

/**
 * 城市地区选择器
 */
class AddressPickerPopup(context:Context, title:String, private val currentDistrictId:String, private val allCityList:List<AreaListInfoModel>,
                         onAddressSelectListener: OnAddressSelectListener):PopupWindow(context),View.OnClickListener {

    /**
     * Callback for the confirm button; the ids and names arrive as empty strings when the district
     * is missing, but the call is skipped entirely when the city id is null.
     */
    interface OnAddressSelectListener {
        fun onAddressSelected(cityId: String, cityName:String, districtId: String, districtName:String)
    }

    /**
     * Kept so updateItemStyles can read color resources after construction.
     */
    private val context3:Context = context

    /**
     * The three selections form a chain: each one is looked up inside the one above it, so they
     * must be assigned in area, city, district order.
     */
    private var selectedArea:AreaListInfoModel? = null
    private var selectedCity:CityInfoModel? = null
    private var selectedDistrict:DistrictInfoModel? = null

    /**
     * These lists are filled in place and handed to the adapters as the same objects, so clearing
     * and refilling them also changes what an adapter built earlier would show.
     */
    private var areaItems:ArrayList<AreaListInfoModel> = ArrayList()
    private var cityItems:ArrayList<CityInfoModel> = ArrayList()
    private var districtItems:ArrayList<DistrictInfoModel> = ArrayList()

    /**
     * Text sizes in dip: 20 for the label matching the current item and 16 for the rest.
     */
    private val selectedTextSize2 = 20
    private val normalTextSize = 16

    private val provinceWheel: WheelView
    private val cityWheel:WheelView
    private val districtWheel:WheelView
    private val sureButton:TextView
    private val cancelButton:TextView
    private val titleView:TextView
    private var listener: OnAddressSelectListener? = null

    /**
     * The area adapter is built once; the city and district adapters are rebuilt whenever a wheel
     * above them changes.
     */
    private val areaAdapter:AreaAdapter
    private var cityAdapter:CityAdapter? = null
    private var districtAdapter:DistrictAdapter? = null

    init {
        // Order matters: findCityByDistrictId reads selectedArea and findDistrictById reads
        // selectedCity.
        this.selectedArea = findAreaByDistrictId()
        this.selectedCity = findCityByDistrictId()
        this.selectedDistrict = findDistrictById()

        val view:View = View.inflate(context,R.layout.layout_address_picker,null)
        provinceWheel = view.findViewById(R.id.wv_province)!!
        cityWheel = view.findViewById(R.id.wv_city)!!
        districtWheel = view.findViewById(R.id.wv_district)!!
        sureButton = view.findViewById(R.id.btn_sure)!!
        cancelButton = view.findViewById(R.id.btn_cancel)!!
        titleView = view.findViewById(R.id.tv_title)!!

        setContentView(view)

        // With width and height set to MATCH_PARENT, the popup covers the window, and the color
        // drawable fills the area around the inflated layout.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        // Focusable so the popup takes touch and key events while it is shown.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))

        sureButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)

        titleView.text = title

        this.listener = onAddressSelectListener

        // 省份

        loadAreaItems()
        // getItemsCount returns the index of the start area in allCityList, and that index is used
        // both for the adapter's initial item and for the wheel position.
        areaAdapter = AreaAdapter(context, this.areaItems, getItemsCount(), selectedTextSize2, normalTextSize)
        provinceWheel.visibleItems = 5
        provinceWheel.viewAdapter = areaAdapter
        // Because selectedArea always comes from allCityList, indexOf finds it and this index is
        // never -1.
        provinceWheel.currentItem = getItemsCount()

        // 城市
        loadCityItems()
        // The city comes from the selected area's children, so its index is found; when the area
        // has no city list, the elvis operator gives 0.
        cityAdapter = CityAdapter(context, this.cityItems, getSelectedCityIndex(), selectedTextSize2, normalTextSize)
        cityWheel.visibleItems = 5
        cityWheel.viewAdapter = cityAdapter
        cityWheel.currentItem = getSelectedCityIndex()

        // 区县
        loadDistrictItems()
        // getItemViews gives the start district's index within the selected city, or 0 when that
        // city has no district list.
        districtAdapter = DistrictAdapter(context, this.districtItems, getItemViews(), selectedTextSize2, normalTextSize)
        districtWheel.visibleItems = 5
        districtWheel.viewAdapter = districtAdapter
        districtWheel.currentItem = getItemViews()

        provinceWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                // Reads the selection from wheel.currentItem rather than newValue, so the model
                // always matches what the wheel holds.
                val currentText = areaAdapter.getItemText(wheel.currentItem).toString()
                selectedArea = areaAdapter.getAreaItems()[wheel.currentItem]
                updateItemStyles(currentText, areaAdapter)
                loadCityItems()
                // A new adapter starts at 0 and the city wheel is moved to 0, so the first city of
                // the new province becomes selected. For example, if the province changes while
                // the city wheel sits on item 3, the city wheel goes back to item 0.
                cityAdapter = CityAdapter(context, cityItems, 0, selectedTextSize2, normalTextSize)
                cityWheel.visibleItems = 5
                cityWheel.viewAdapter = cityAdapter
                // The selected city is reset by hand to the first child, or to null when the
                // province has no cities, so it matches the wheel's new index 0.
                selectedCity = if (selectedArea?.childrenCity != null && selectedArea?.childrenCity?.isNotEmpty() as Boolean) selectedArea?.childrenCity?.get(0) else null
                cityWheel.currentItem =  0

                // Must run after selectedCity is reset, since loadDistrictItems reads it to fill
                // districtItems.
                loadDistrictItems()
                districtAdapter = DistrictAdapter(context, districtItems, 0, selectedTextSize2, normalTextSize)
                districtWheel.visibleItems = 5
                districtWheel.viewAdapter = districtAdapter

                // The district is likewise reset to the first district of the new city, or to
                // null, so no district from the old province stays selected.
                selectedDistrict = if(selectedCity?.childrenDistrict != null && selectedCity?.childrenDistrict?.isNotEmpty() as Boolean) selectedCity?.childrenDistrict?.get(0) else null
                districtWheel.currentItem = 0
            }
        })

        provinceWheel.addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView) {

            }

            // After a fling settles, the selection and highlight are taken again from the final
            // position, in case the change listener's styling ran on label views that were later
            // recycled.
            override fun onScrollingFinished(wheel: WheelView) {
                val currentText = areaAdapter.getItemText(wheel.currentItem).toString()
                selectedArea = areaAdapter.getAreaItems()[wheel.currentItem]
                updateItemStyles(currentText, areaAdapter)
            }
        })


        // A city change keeps the province and resets only the district wheel to its first entry.
        cityWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                val currentText = cityAdapter!!.getItemText(wheel.currentItem).toString()
                selectedCity = cityAdapter!!.getCityItems()[wheel.currentItem]
                updateItemStyles(currentText, cityAdapter)
                loadDistrictItems()
                districtAdapter = DistrictAdapter(context, districtItems, 0, selectedTextSize2, normalTextSize)
                districtWheel.visibleItems = 5
                districtWheel.viewAdapter = districtAdapter

                selectedDistrict = if(selectedCity?.childrenDistrict != null && selectedCity?.childrenDistrict?.isNotEmpty() as Boolean) selectedCity?.childrenDistrict?.get(0) else null
                districtWheel.currentItem = 0
            }
        })

        cityWheel.addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView) {

            }

            override fun onScrollingFinished(wheel: WheelView) {
                val currentText = cityAdapter!!.getItemText(wheel.currentItem).toString()
                selectedCity = cityAdapter!!.getCityItems()[wheel.currentItem]
                updateItemStyles(currentText, cityAdapter)
            }
        })

        // District is the last level, so a change here only updates selectedDistrict and the
        // highlight.
        districtWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                val currentText = districtAdapter!!.getItemText(wheel.currentItem).toString()
                selectedDistrict = districtAdapter!!.getDistrictItems()[wheel.currentItem]
                updateItemStyles(currentText, districtAdapter)
            }
        })

        districtWheel.addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView) {

            }

            override fun onScrollingFinished(wheel: WheelView) {
                val currentText = districtAdapter!!.getItemText(wheel.currentItem).toString()
                selectedDistrict = districtAdapter!!.getDistrictItems()[wheel.currentItem]
                updateItemStyles(currentText, districtAdapter)
            }
        })

    }

    /**
     * Index of selectedArea in allCityList; it is -1 only if selectedArea is not an element of
     * that list.
     */
    private fun getItemsCount():Int {
         return allCityList.indexOf(this.selectedArea)
    }

    private fun getSelectedCityIndex():Int {
        // indexOf returns -1 if selectedCity is not among the area's children.
        return this.selectedArea?.childrenCity?.indexOf(this.selectedCity) ?: 0

    }

    private fun getItemViews():Int {
        return this.selectedCity?.childrenDistrict?.indexOf(this.selectedDistrict) ?: 0
    }

    /**
     * Appends without clearing, so calling it more than once would duplicate provinces; init calls
     * it only once.
     */
    private fun loadAreaItems() {
        for (item in allCityList) {
            areaItems.add(item)
        }
    }

    /**
     * Clears before refilling; an area with a null childrenCity leaves the list empty.
     */
    private fun loadCityItems() {
        cityItems.clear()
        selectedArea?.childrenCity?.forEach {
            cityItems.add(it)
        }
    }

    private fun loadDistrictItems() {
        districtItems.clear()
        selectedCity?.childrenDistrict?.forEach {
            districtItems.add(it)
        }
    }

    /**
     * Depth-first search over area, city and district; the first area that holds a district with
     * currentDistrictId wins, and if none matches it falls back to the first area.
     */
    private fun findAreaByDistrictId():AreaListInfoModel {
        allCityList.forEach { area ->
            area.childrenCity?.forEach { city ->
                city.childrenDistrict?.forEach { district ->
                    if (district.id == this.currentDistrictId) {
                        return area
                    }
                }
            }
        }
        // An empty allCityList makes this index throw, so the list must hold at least one area.
        return allCityList[0]
    }

    private fun findCityByDistrictId():CityInfoModel? {
        // let on a nullable receiver still runs the block; the safe calls inside skip the search
        // when selectedArea is null.
        selectedArea.let {
            it?.childrenCity?.forEach { city ->
                city.childrenDistrict?.forEach { district ->
                    if (district.id == this.currentDistrictId)
                        return city
                }
            }
        }
        // If the district id is not found in this area, the first city is used, or null when the
        // area has no cities.
        return if(selectedArea?.childrenCity != null && selectedArea?.childrenCity?.isNotEmpty() as Boolean) selectedArea?.childrenCity?.get(0) else null
    }

    private fun findDistrictById():DistrictInfoModel? {
        // Searches only the districts of the already chosen city, so a district id from another
        // city cannot match here.
        selectedCity.let {
            it?.childrenDistrict?.forEach {
                if (it.id == this.currentDistrictId)
                    return it
            }
        }
        //如果没找到默认返回该城市下第一个区县
        return if(selectedCity?.childrenDistrict != null && selectedCity?.childrenDistrict?.size as Int > 0) selectedCity?.childrenDistrict?.get(0) else null
    }

    /**
     * Highlights by comparing label text, so any label whose text equals the current item gets the
     * selected style; two entries with the same name would both be highlighted. A null adapter
     * throws because of the !!.
     */
    fun updateItemStyles(currentItemText: String, adapter:CityAdapter?) {
        val views = adapter!!.getItemViews()
        for (i in 0 until views.size) {
            // Assumes every item view the adapter returns is a TextView; any other view type makes
            // this cast throw.
            val label = views[i] as TextView
            if (currentItemText == label.text.toString()) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize2.toFloat())
                label.paint.isFakeBoldText = true
                label.setTextColor(context3.resources.getColor(R.color.app_theme_blue))
            } else {
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize.toFloat())
                label.paint.isFakeBoldText = false
                label.setTextColor(context3.resources.getColor(R.color.color_999999))
            }
        }
    }

    /**
     * Same styling as the city overload, applied to the district wheel's item views.
     */
    fun updateItemStyles(currentItemText: String, adapter:DistrictAdapter?) {
        val views = adapter!!.getItemViews()
        for (i in 0 until views.size) {
            val label = views[i] as TextView
            if (currentItemText == label.text.toString()) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize2.toFloat())
                label.paint.isFakeBoldText = true
                label.setTextColor(context3.resources.getColor(R.color.app_theme_blue))
            } else {
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize.toFloat())
                label.paint.isFakeBoldText = false
                label.setTextColor(context3.resources.getColor(R.color.color_999999))
            }
        }
    }

    /**
     * Same styling as the other overloads, applied to the province wheel's item views.
     */
    fun updateItemStyles(currentItemText: String, adapter:AreaAdapter?) {
        val views = adapter!!.getItemViews()
        for (i in 0 until views.size) {
            val label = views[i] as TextView
            if (currentItemText == label.text.toString()) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize2.toFloat())
                label.paint.isFakeBoldText = true
                label.setTextColor(context3.resources.getColor(R.color.app_theme_blue))
            } else {
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize.toFloat())
                label.paint.isFakeBoldText = false
                label.setTextColor(context3.resources.getColor(R.color.color_999999))
            }
        }
    }

    /**
     * Only the confirm button reports a selection; every click ends with dismiss(), whatever the
     * button.
     */
    override fun onClick(v: View) {
        if (v == sureButton) {
            // A null city id blocks the callback, while a null district still reports with empty
            // id and name.
            if (this.listener != null && this.selectedCity?.id != null) {
                listener!!.onAddressSelected(this.selectedCity?.id ?: "", this.selectedCity?.name ?: "", this.selectedDistrict?.id ?:"", this.selectedDistrict?.name ?: "")
            }
        } else {
            dismiss()
        }
        dismiss()
    }

    /**
     * Inner class so it shares the popup's context; all three adapters inflate the same item
     * layout and put the text into the view with id tempValue.
     */
    inner class AreaAdapter constructor(context: Context, list: ArrayList<AreaListInfoModel>, currentItem:Int, selectedTextSize:Int, textSize:Int) :
            TextWheelAdapter(context,R.layout.item_date_picker,0,currentItem, selectedTextSize, textSize) {

        /**
         * Holds a reference to the list it was given, not a copy, so it reads the popup's list
         * objects directly.
         */
        private var areaItems:ArrayList<AreaListInfoModel> = list

        init {
            // Must be set before items are drawn so the base adapter knows which view in the item
            // layout gets the text.
            setTextViewResId(R.id.tempValue)
        }

        override fun getItemsCount(): Int {
            return areaItems.size
        }

        override fun getItemText(index: Int): CharSequence {
            // Appending an empty string turns a null name into the text "null" instead of failing.
            return areaItems.get(index).name + ""
        }

        fun getAreaItems():ArrayList<AreaListInfoModel> {
            return this.areaItems
        }

    }

    inner class CityAdapter constructor(context: Context, list: ArrayList<CityInfoModel>, currentItem:Int, selectedTextSize:Int, textSize:Int) :
            TextWheelAdapter(context,R.layout.item_date_picker,0,currentItem, selectedTextSize, textSize) {

        /**
         * Shares the popup's cityItems object, which loadCityItems clears and refills in place.
         */
        private var cityItems:ArrayList<CityInfoModel> = list

        init {
            setTextViewResId(R.id.tempValue)
        }

        override fun getItemsCount(): Int {
            return cityItems.size
        }

        override fun getItemText(index: Int): CharSequence {
            // Indexes straight into the list, so the wheel must never ask for a position past its
            // size.
            return cityItems.get(index).name + ""
        }

        fun getCityItems():ArrayList<CityInfoModel> {
            return this.cityItems
        }

    }


    inner class DistrictAdapter constructor(context: Context, list: ArrayList<DistrictInfoModel>, currentItem:Int, selectedTextSize:Int, textSize:Int) :
        TextWheelAdapter(context,R.layout.item_date_picker,0,currentItem, selectedTextSize, textSize) {

        /**
         * Shares the popup's districtItems object, so a district refill changes what this adapter
         * reads.
         */
        private var districtItems:ArrayList<DistrictInfoModel> = list

        init {
            setTextViewResId(R.id.tempValue)
        }

        override fun getItemsCount(): Int {
            return districtItems.size
        }

        override fun getItemText(index: Int): CharSequence {
            // Like the other adapters, a null district name is shown as "null".
            return districtItems.get(index).name + ""
        }

        fun getDistrictItems():ArrayList<DistrictInfoModel> {
            return this.districtItems
        }

    }

}
