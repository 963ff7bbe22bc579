/*
 * A two-option picker row for the resume editor: setOptions fills the title and option labels and
 * picks single or multiple choice, and the click handlers then toggle each option's selected
 * state. All state lives in the selected flags of the two option TextViews, which
 * getSelectedValue, isAllSelected and validate read back. The property setters look up child
 * views, so they need the layout inflated in init. validate marks the bottom line as an error, and
 * a later option click clears that mark.
 */
package com.evrario.workservice.pages.resume.writeresume.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.workservice.R
import com.evrario.workservice.event.EventBusHelper
import com.evrario.workservice.input.dpToPx
import com.evrario.workservice.input.ViewUtilsKt.getColor3
import com.evrario.workservice.input.ViewUtilsKt.getDrawable2

/**
 * 可单选也可多选的双选项控件
 */
class EditResumeDoubleOptionView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The backing field starts null without running the setter; only the assignments in init and
     * setOptions write the value into titleTv.
     */
    private var leftText: String? = null
        set(value) {
            field = value
            val tv = findViewById<TextView>(R.id.titleTv)!!
            tv.text = value ?: ""
        }

    /**
     * The initial empty string is stored directly, so no view lookup happens before inflation.
     */
    private var leftOptionValue: String? = ""
        set(value) {
            field = value
            val tv = findViewById<TextView>(R.id.leftOptionTv)!!
            tv.text = value ?: ""
        }
    private var rightOptionValue: String? = ""
        set(value) {
            field = value
            val tv = findViewById<TextView>(R.id.rightOptionTv)!!
            tv.text = value ?: ""
        }

    /**
     * Both styles change together: in multi mode the options get the bg_work_type background and a
     * 10dp gap after the left option, and in single mode they get bg_gender and no gap.
     */
    private var multiChoose: Boolean = false
        set(value) {
            field = value
            if (value) {
                findViewById<TextView>(R.id.leftOptionTv)!!.background = getDrawable2(R.drawable.bg_work_type)
                findViewById<TextView>(R.id.rightOptionTv)!!.background = getDrawable2(R.drawable.bg_work_type)
                (findViewById<TextView>(R.id.leftOptionTv)!!.layoutParams as ConstraintLayout.LayoutParams).rightMargin = 10f.dpToPx()
            } else {
                findViewById<TextView>(R.id.leftOptionTv)!!.background = getDrawable2(R.drawable.bg_gender)
                findViewById<TextView>(R.id.rightOptionTv)!!.background = getDrawable2(R.drawable.bg_gender)
                (findViewById<TextView>(R.id.leftOptionTv)!!.layoutParams as ConstraintLayout.LayoutParams).rightMargin = 0f.dpToPx()
            }
        }

    @get:JvmName("isMustFill")
    var mustFill: Boolean = false
        set(value) {
            field = value
            // With mustFill on and nothing chosen, the left option is preselected, so a required
            // row starts with an answer.
            findViewById<TextView>(R.id.mustFillTV)!!.visibility = if (value) {
                if (!findViewById<TextView>(R.id.leftOptionTv)!!.isSelected &&
                        !findViewById<TextView>(R.id.rightOptionTv)!!.isSelected) {
                    findViewById<TextView>(R.id.leftOptionTv)!!.isSelected = true
                }
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    init {
        // This must come first, because the setters of leftText and mustFill below call
        // findViewById on the inflated children.
        inflate(context, R.layout.layout_edit_resume_double_option, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.EditResumeDoubleOptionView)
        // Index 1 of the styleable supplies the title and index 0 the required flag; a missing
        // title falls back to an empty string.
        this.leftText = ta.getString(1) ?: ""
        this.mustFill = ta.getBoolean(0, false)
        ta.recycle()
        // This replaces any layout params from XML with full width and wrap-content height.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initOptionClicks()
    }

    private fun setBottomLineColor(isError: Boolean) {
        if (isError) {
            findViewById<View>(R.id.bottomLine)!!.setBackgroundColor(getColor3(R.color.color_FF5900))
        } else {
            findViewById<View>(R.id.bottomLine)!!.setBackgroundColor(getColor3(R.color.color_e6e6e6))
        }
    }

    private fun initOptionClicks() {
        findViewById<TextView>(R.id.leftOptionTv)!!.setOnClickListener {
            // The event is posted on every click, before the early return, so clicking an option
            // that is already selected still posts it.
            EventBusHelper.INSTANCE.postType(105)
            if (multiChoose) {
                it.isSelected = !it.isSelected
            } else {
                // In single mode, clicking the selected option does nothing, so one option stays
                // chosen. Clicking the other option selects it and clears this one.
                if (it.isSelected) return@setOnClickListener
                it.isSelected = !it.isSelected
                findViewById<TextView>(R.id.rightOptionTv)!!.isSelected = !it.isSelected
            }
            // Restores the normal line colour once any option is selected.
            if (findViewById<TextView>(R.id.leftOptionTv)!!.isSelected || findViewById<TextView>(R.id.rightOptionTv)!!.isSelected) {
                setBottomLineColor(false)
            }
        }
        findViewById<TextView>(R.id.rightOptionTv)!!.setOnClickListener {
            EventBusHelper.INSTANCE.postType(105)
            if (multiChoose) {
                it.isSelected = !it.isSelected
            } else {
                if (it.isSelected) return@setOnClickListener
                it.isSelected = !it.isSelected
                findViewById<TextView>(R.id.leftOptionTv)!!.isSelected = !it.isSelected
            }
            if (findViewById<TextView>(R.id.leftOptionTv)!!.isSelected || findViewById<TextView>(R.id.rightOptionTv)!!.isSelected) {
                setBottomLineColor(false)
            }
        }
    }

    fun setOptions(title: String, leftOption: String, rightOption: String, multiChoose: Boolean) {
        this.leftText = title
        this.leftOptionValue = leftOption
        this.rightOptionValue = rightOption
        this.multiChoose = multiChoose
    }

    /**
     * The value is checked against leftOptionValue first, so if both labels are equal the left one
     * is chosen. A value matching neither label clears both options. The bottom line colour is
     * left unchanged here.
     */
    fun selectOption(value: String) {
        when (value) {
            leftOptionValue -> {
                findViewById<TextView>(R.id.leftOptionTv)!!.isSelected = true
                findViewById<TextView>(R.id.rightOptionTv)!!.isSelected = false
            }
            rightOptionValue -> {
                findViewById<TextView>(R.id.rightOptionTv)!!.isSelected = true
                findViewById<TextView>(R.id.leftOptionTv)!!.isSelected = false
            }
            else -> {
                clearSelection()
            }
        }
    }

    /**
     * This can only be true in multi mode or after selectAll.
     */
    fun isAllSelected(): Boolean {
        return findViewById<TextView>(R.id.leftOptionTv)!!.isSelected && findViewById<TextView>(R.id.rightOptionTv)!!.isSelected
    }

    /**
     * This ignores multiChoose, so it can select both options even in single mode.
     */
    fun selectAll() {
        findViewById<TextView>(R.id.leftOptionTv)!!.isSelected = true
        findViewById<TextView>(R.id.rightOptionTv)!!.isSelected = true
    }

    fun clearSelection() {
        findViewById<TextView>(R.id.leftOptionTv)!!.isSelected = false
        findViewById<TextView>(R.id.rightOptionTv)!!.isSelected = false
    }

    /**
     * A view that is not VISIBLE always passes. Otherwise at least one option must be selected,
     * whether or not mustFill is set. On failure it shows a toast built from leftText and colours
     * the bottom line color_FF5900 until an option is clicked.
     */
    fun validate(): Boolean {
        if (visibility != View.VISIBLE) {
            return true
        }
        if (!findViewById<TextView>(R.id.leftOptionTv)!!.isSelected &&
                !findViewById<TextView>(R.id.rightOptionTv)!!.isSelected) {
            ToastUtils.showToast(DefaultDialogConfig(), "请选择$leftText")
            setBottomLineColor(true)
            return false
        }
        return true
    }

    /**
     * The left option wins, so with both selected this returns only the left value; use
     * isAllSelected() to detect that case.
     */
    fun getSelectedValue(): String? {
        // For example, with only the right option selected this skips to the second check and
        // returns rightOptionValue. With nothing selected it returns null.
        if (findViewById<TextView>(R.id.leftOptionTv)!!.isSelected) {
            return leftOptionValue
        }
        if (findViewById<TextView>(R.id.rightOptionTv)!!.isSelected) {
            return rightOptionValue
        }
        return null
    }
}
