/*
 * A full-screen popup that lets the user pick a year and a month, kept within optional earliest
 * and latest dates given in epoch milliseconds, and reports the year, month and day as strings to
 * a listener. The constructor fills the lists in a fixed order, because each one depends on the
 * one before: populateYears sets the year range and the boundary months, populateMonths narrows
 * the months for a boundary year, and populateDays counts the days in the chosen month. Wheel
 * change listeners repeat that chain: a new year rebuilds the months, and a new month rebuilds the
 * days. The selected* strings hold the shared state and are sent to the listener when the confirm
 * button is tapped.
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
import java.util.Calendar
import java.util.Locale

class DatePickerPopup : PopupWindow, View.OnClickListener {
    private val context: Context

    private val yearList = ArrayList<String>()
    private val monthList = ArrayList<String>()
    private val dayList = ArrayList<String>()
    /**
     * Bounds taken from minDate and maxDate by populateYears; minDay and maxDay are set only while
     * a boundary year is selected.
     */
    private var minYear: Int? = null
    private var maxYear: Int? = null
    private var minMonth: Int? = null
    private var maxMonth: Int? = null
    private var minDay: Int? = null
    private var maxDay: Int? = null
    private val minDate: Long?
    private val maxDate: Long?


    private val yearWheel: WheelView
    private val monthWheel: WheelView
    private val yearAdapter: DateWheelAdapter
    private var monthAdapter: DateWheelAdapter? = null
    private var dayAdapter: DateWheelAdapter
    private val btnSure: TextView
    private val btnCancel: TextView
    private val tvTitle: TextView
    private var listener: OnDateSelectListener? = null

    /**
     * Plain decimal strings without zero padding, for example "8" rather than "08".
     */
    private var selectedYear: String = ""
    private var selectedMonth: String = ""
    private var selectedDay: String = ""
    private var initYear: String = ""
    private var initMonth: String = ""
    private var initDay: String = ""
    private val defaultYear: String?
    private val defaultMonth: String?
    private val defaultDay: String?

    private val selectedTextSize = 20
    private val normalTextSize = 16

    /**
     * The month range for the selected year; populateDays compares selectedMonth against these to
     * decide whether day limits apply.
     */
    private var monthLowerBound = 1
    private var monthUpperBound = 12

    /**
     * Shared by populateYears for both date conversions, so each result is read before
     * timeInMillis is set again.
     */
    private val calendar = Calendar.getInstance(Locale.CHINA)

    constructor(context: Context, title: String, minDate: Long? = null, maxDate: Long? = null,
                onDateSelectListener: OnDateSelectListener,
                defaultYear: String? = null, defaultMonth: String? = null, defaultDay: String? = null) : super(context) {
        this.context = context
        this.minDate = minDate
        this.maxDate = maxDate
        this.defaultYear = defaultYear
        this.defaultMonth = defaultMonth
        this.defaultDay = defaultDay

        initYear = defaultYear ?: currentYearText()
        initMonth = defaultMonth ?: currentMonthText()
        initDay = defaultDay ?: currentDayText()
        selectedYear = initYear
        selectedMonth = initMonth
        selectedDay = initDay


        val view = View.inflate(context, R.layout.layout_date_picker, null)
        yearWheel = view.findViewById(R.id.wv_birth_year)!!
        monthWheel = view.findViewById(R.id.wv_birth_month)!!
        btnSure = view.findViewById(R.id.btn_sure)!!
        btnCancel = view.findViewById(R.id.btn_cancel)!!
        tvTitle = view.findViewById(R.id.tv_title)!!

        this.contentView = view
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(
                ColorDrawable(0xB0000000.toInt())
        )

        btnSure.setOnClickListener(this)
        btnCancel.setOnClickListener(this)

        tvTitle.text = title
        listener = onDateSelectListener

        //设置年份
        populateYears()
        // Clamps a start year that lies beyond the range. For example, with maxDate in 2030 and
        // defaultYear "2040", the popup starts at 2030-1-1. Text that is not a number counts as 0,
        // so it is never clamped here.
        if (selectedYear.toIntOrNull() ?: 0 > yearList[yearList.lastIndex].toIntOrNull() ?: 0) {
            selectedYear = yearList[yearList.lastIndex]
            selectedMonth = "1"
            initMonth = "1"
            selectedDay = "1"
            initDay = "1"
        }
        // findYearIndex falls back to the last index, so a year below the range also starts at the
        // latest year. With no minDate and a default of "1960", the wheel starts at the current
        // year plus 100.
        yearAdapter = DateWheelAdapter(context, yearList, findYearIndex(initYear), selectedTextSize, normalTextSize)
        yearWheel.visibleItems = 5
        yearWheel.viewAdapter = yearAdapter
        yearWheel.currentItem = findYearIndex(initYear)
        // Ties selectedYear to an actual list entry, which populateMonths compares against the
        // boundary years.
        selectedYear = yearList[findYearIndex(initYear)]
        initYear = selectedYear

        //设置月份
        populateMonths()
        // Only the upper end is clamped here. A month below monthLowerBound is not found, so
        // findMonthIndex falls back to the last month.
        if (selectedMonth.toIntOrNull() ?: 0 > monthList[monthList.lastIndex].toIntOrNull() ?: 0) {
            selectedMonth = monthList[monthList.lastIndex]
            initMonth = selectedMonth
            selectedDay = "1"
            initDay = "1"
        }
        monthAdapter = DateWheelAdapter(context, monthList, findMonthIndex(initMonth), selectedTextSize, normalTextSize)
        monthWheel.visibleItems = 5
        monthWheel.viewAdapter = monthAdapter
        monthWheel.currentItem = findMonthIndex(initMonth)
        selectedMonth = initMonth

        //设置天
        populateDays()
        if (selectedDay.toIntOrNull() ?: 0 > dayList[dayList.lastIndex].toIntOrNull() ?: 0) {
            selectedDay = dayList[dayList.lastIndex]
            initDay = selectedDay
        }

        dayAdapter = DateWheelAdapter(context, dayList, findDayIndex(initDay), selectedTextSize, normalTextSize)

        //年选择监听
        yearWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                // Runs whenever the year wheel moves.
                selectedYear = yearAdapter.getItemText(wheel.currentItem) as String
                updateTextStyles(selectedYear, yearAdapter)
                // initYear must follow the wheel, because populateDays reads initYear, not
                // selectedYear.
                initYear = selectedYear.substring(0, selectedYear.length)

                //重新设置月份
                populateMonths()
                // The month choice resets to the first month allowed for the new year. The day
                // list is not rebuilt in this handler.
                selectedMonth = monthList[0]
                monthAdapter = DateWheelAdapter(context, monthList, 0, selectedTextSize, normalTextSize)
                monthWheel.visibleItems = 5
                monthWheel.viewAdapter = monthAdapter
                monthWheel.currentItem = 0
            }
        })
        yearWheel.addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingFinished(wheel: WheelView) {
                val currentItemText = yearAdapter.getItemText(wheel.currentItem) as String
                updateTextStyles(currentItemText, yearAdapter)
            }

            override fun onScrollingStarted(wheel: WheelView) {

            }

        })

        //月选择改变监听
        monthWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                // Runs whenever the month wheel moves. populateDays uses this month with initYear,
                // and the day then resets to the first valid day.
                selectedMonth = monthAdapter!!.getItemText(wheel.currentItem) as String
                updateTextStyles(selectedMonth, monthAdapter)

                findMonthIndex(selectedMonth)

                //重新设置天
                populateDays()
                selectedDay = dayList[0]
                dayAdapter = DateWheelAdapter(context, dayList, 0, selectedTextSize, normalTextSize)
            }
        })
        monthWheel.addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingFinished(wheel: WheelView) {
                val currentItemText = monthAdapter!!.getItemText(wheel.currentItem) as String
                updateTextStyles(currentItemText, monthAdapter)
            }

            override fun onScrollingStarted(wheel: WheelView) {

            }
        })

    }


    private fun currentYearText(): String {
        val rightNow = Calendar.getInstance(Locale.CHINA)
        return "" + rightNow.get(Calendar.YEAR)
    }

    private fun currentMonthText(): String {
        val rightNow = Calendar.getInstance(Locale.CHINA)
        // Calendar.MONTH counts from zero, so 1 is added to give January as "1".
        return "" + (rightNow.get(Calendar.MONTH) + 1)
    }

    private fun currentDayText(): String {
        val rightNow = Calendar.getInstance(Locale.CHINA)
        return "" + rightNow.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Linear search by exact string. A value that is not found returns the last index, and an
     * empty list returns -1.
     */
    private fun findYearIndex(year: String): Int {
        for (i in yearList.indices) {
            if (yearList[i] == year) {
                return i
            }
        }
        return yearList.size - 1
    }

    private fun findMonthIndex(month: String): Int {
        for (i in monthList.indices) {
            if (monthList[i] == month) {
                return i
            }
        }
        return monthList.size - 1
    }

    private fun findDayIndex(day: String): Int {
        for (i in dayList.indices) {
            if (dayList[i] == day) {
                return i
            }
        }
        return dayList.size - 1
    }

    /**
     * Appends without clearing, so it is meant to run only once. Example: minDate in March 2020
     * and maxDate in August 2025 give years 2020 to 2025, with minMonth 3 and maxMonth 8. If the
     * min year is after the max year, the list stays empty and the constructor's lastIndex lookup
     * throws.
     */
    private fun populateYears() {

        if (maxDate != null) {
            calendar.timeInMillis = maxDate!!
            maxYear = calendar.get(Calendar.YEAR)
            maxMonth = calendar.get(Calendar.MONTH) + 1
        } else {
            maxYear = currentYearText().toInt() + 100
            maxMonth = 12
        }

        if (minDate != null) {
            calendar.timeInMillis = minDate!!
            minYear = calendar.get(Calendar.YEAR)
            minMonth = calendar.get(Calendar.MONTH) + 1
        } else {
            minYear = 1970
            minMonth = 1
        }

        for (year in minYear!!..maxYear!!) {
            yearList.add(year.toString())
        }
    }

    /**
     * Resets the range to 1 to 12, then narrows it when the selected year is a boundary year. If
     * the min and max years are the same, both ends narrow; with the example above, a single year
     * would give months 3 to 8. For the max year, maxDay becomes the day of month of maxDate, for
     * example 15 for the 15th of August. For the min year, minDay is set to 1.
     */
    private fun populateMonths() {
        monthUpperBound = 12
        monthLowerBound = 1
        // Day limits only apply to the boundary years, so clear them for any other year
        maxDay = null
        minDay = null

        maxYear?.let {
            if (selectedYear == it.toString()) {
                maxMonth?.let {
                    monthUpperBound = it
                    maxDay = maxDate?.let { date ->
                        Calendar.getInstance(Locale.CHINA).apply { timeInMillis = date }.get(Calendar.DAY_OF_MONTH)
                    }
                }
            }
        }

        minYear?.let {
            if (selectedYear == it.toString()) {
                minMonth?.let {
                    monthLowerBound = it
                    minDay = 1
                }
            }
        }

        // Cleared in place because the month adapter holds this same list object.
        monthList.clear()
        for (month in monthLowerBound..monthUpperBound) {
            monthList.add("" + month)
        }
    }

    /**
     * Rebuilds dayList in place for initYear and selectedMonth. Text that is not a number makes
     * toInt throw.
     */
    private fun populateDays() {
        val cal = Calendar.getInstance(Locale.CHINA)
        var dayLowerBound = 1


        cal.set(Calendar.YEAR, initYear.toInt())
        cal.set(Calendar.MONTH, selectedMonth.toInt() - 1)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        // Rolling day 1 back by one wraps within the same month to its last day without changing
        // the month. February 2024 gives 29.
        cal.roll(Calendar.DAY_OF_MONTH, -1)
        var dayUpperBound = cal.get(Calendar.DAY_OF_MONTH)

        // maxDay is non-null only in the max year, so this cuts the days only for its last month.
        // August 2025 with maxDay 15 gives days 1 to 15.
        if (selectedMonth == monthUpperBound.toString()) {
            maxDay?.let {
                dayUpperBound = it
            }
        }
        if (selectedMonth == monthLowerBound.toString()) {
            minDay?.let {
                dayLowerBound = it
            }
        }

        dayList.clear()
        for (day in dayLowerBound..dayUpperBound) {
            dayList.add("" + day)
        }
    }


    /**
     * Reads the given list by reference, so later clear and add calls on that list show through.
     * currentItem marks the item that starts highlighted.
     */
    inner class DateWheelAdapter(context: Context, private val items: ArrayList<String>, currentItem: Int, selectedTextSize: Int, textSize: Int) :
            TextWheelAdapter(context, R.layout.item_date_picker, 0, currentItem, selectedTextSize, textSize) {

        init {
            setTextViewResId(R.id.tempValue)
        }

        override fun getItemsCount(): Int {
            return items.size
        }

        override fun getItemText(index: Int): CharSequence? {
            return "" + items[index]
        }
    }

    /**
     * Styles every item view whose text equals currentItemText as the selected one, and all others
     * as normal. Matching is by text, which is unique within each list. A null adapter throws.
     */
    fun updateTextStyles(currentItemText: String, adapter: DateWheelAdapter?) {
        val arrayList = adapter!!.itemViews
        for (i in arrayList.indices) {
            val tv = arrayList[i] as TextView
            if (currentItemText == tv.text.toString()) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize.toFloat())
                tv.paint.isFakeBoldText = true
                tv.setTextColor(context.getResources().getColor(R.color.app_theme_blue))
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize.toFloat())
                tv.paint.isFakeBoldText = false
                tv.setTextColor(context.getResources().getColor(R.color.color_999999))
            }
        }
    }


    /**
     * The confirm button sends the current selected strings and then closes the popup. Any other
     * clicked view only closes it.
     */
    override fun onClick(v: View) {
        if (v == btnSure) {
            listener?.onDateSelected(selectedYear, selectedMonth, selectedDay)
        } else if (v != btnSure) {
            dismiss()
        }
        dismiss()
    }


    /**
     * date 监听接口
     */
    interface OnDateSelectListener {
        /**
         * Receives unpadded strings with a month counted from 1, for example "2025", "8", "15".
         */
        fun onDateSelected(year: String, month: String, day: String)
    }
}
