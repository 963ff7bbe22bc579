/*
 * Shows a resume's work-experience section: a header, an empty-state label, and one inflated row
 * per experience entry. bindList removes all rows and then either shows the empty state or sets up
 * the header for showRing and inflates a row for each entry whose isNull() returns false. bindItem
 * fills a row's views. Taps on a row reach itemClick through WorkExperienceClickListener carrying
 * that row's model, and taps on the add area reach addItemClick. Section views are fetched through
 * the getCachedView map, while row views are looked up directly on each newly inflated row.
 */
package com.evrario.workservice.pages.resume.myresume.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.c.util.ScreenUtil
import com.evrario.workservice.R
import com.evrario.workservice.input.ViewUtilsKt.dpToPx
import com.evrario.workservice.input.formatDotYearMonth
import com.evrario.workservice.media.CacheManager
import com.evrario.workservice.model.ResumeWorkExperienceModel
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setTitleTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setBodyTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setSmallTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setCaptionTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.bindTextOrHide

class ResumeWorkExperienceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read when a row is tapped, so assigning it after bindList still takes effect.
     */
    var itemClick: ((model: ResumeWorkExperienceModel) -> Unit)? = null
    /**
     * Called by the listener put on addLl in init; it is read on each tap.
     */
    var addItemClick: OnClickListener? = null

    init {
        inflate(context, R.layout.layout_resume_work_experience, this)
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        initAddClickListener()
    }

    /**
     * Rebuilds every row on each call, so calling it twice does not duplicate rows.
     */
    fun bindList(dataList: ArrayList<ResumeWorkExperienceModel>?, showRing: Boolean) {
        //清空旧数据
        getCachedView<LinearLayout>(R.id.workExperienceLl).removeAllViews()
        //还没添加
        if (dataList.isNullOrEmpty()) {
            // On an empty or null list ringIv and addLl are not touched, so they keep whatever
            // state an earlier bind gave them.
            setBodyTextSize(getCachedView<TextView>(R.id.titleTv))
            getCachedView<TextView>(R.id.unAddTv).visibility = View.VISIBLE
            getCachedView<LinearLayout>(R.id.workExperienceLl).visibility = View.GONE
            if (showRing) {
                visibility = View.GONE
            }
            return
        }
        //已添加
        val titleTv = getCachedView<TextView>(R.id.titleTv)
        val titleLl = titleTv.layoutParams as ConstraintLayout.LayoutParams
        if (showRing) {//添加小红环
            // In ring mode the title's start margin is 49dp and ringIv is shown; otherwise the
            // margin is 20dp and the ring is hidden.
            titleLl.marginStart = dpToPx(49f)
            getCachedView<ImageView>(R.id.ringIv).visibility = View.VISIBLE
            // In ring mode the add area is hidden, so addItemClick cannot be reached.
            getCachedView<LinearLayout>(R.id.addLl).visibility = View.GONE
            setTitleTextSize(titleTv)
        } else {
            titleLl.marginStart = dpToPx(20f)
            getCachedView<LinearLayout>(R.id.addLl).visibility = View.VISIBLE
            getCachedView<ImageView>(R.id.ringIv).visibility = View.GONE
            setBodyTextSize(titleTv)
        }
        titleTv.layoutParams = titleLl
        getCachedView<TextView>(R.id.unAddTv).visibility = View.GONE
        getCachedView<LinearLayout>(R.id.workExperienceLl).visibility = View.VISIBLE
        // Resets a GONE left by an earlier empty bind with showRing.
        visibility = View.VISIBLE
        //添加数据
        dataList.forEach {
            // If every entry's isNull() returns true, the section stays visible with an empty row
            // container and unAddTv hidden.
            if (!it.isNull()) {
                // With a null root, layout_ attributes on the item's root are ignored, and
                // LinearLayout's default params apply when the row is added.
                val itemView: View = LayoutInflater.from(context).inflate(R.layout.layout_work_experience_item, null)
                bindItem(itemView, it, showRing)
                getCachedView<LinearLayout>(R.id.workExperienceLl).addView(itemView)
                // Each row gets its own listener holding its own model.
                itemView.setOnClickListener(WorkExperienceClickListener(it, this, showRing))
            }
        }
    }

    private fun bindItem(itemView: View, model: ResumeWorkExperienceModel, showRing: Boolean) {
        // Each `!!` throws if the item layout lacks that id.
        val postTv = itemView.findViewById<TextView>(R.id.postTv)!!
        val companyTv = itemView.findViewById<TextView>(R.id.companyTv)!!
        val cityNameTv = itemView.findViewById<TextView>(R.id.workCityTv)!!
        val workTypeTv = itemView.findViewById<TextView>(R.id.workTypeTv)!!
        val timeTv = itemView.findViewById<TextView>(R.id.timeTv)!!
        val firstNodeView = itemView.findViewById<View>(R.id.firstNodeView)!!
        val rightArrowIv = itemView.findViewById<ImageView>(R.id.rightArrowIv)!!
        val noReviewTimeTv = itemView.findViewById<TextView>(R.id.noReviewTimeTv)!!
        val infoDotLl = itemView.findViewById<LinearLayout>(R.id.infoDotLl)!!
        bindTextOrHide(postTv, model.post)
        bindTextOrHide(companyTv, model.companyName)
        bindTextOrHide(cityNameTv, model.cityName)
        // A null type value or a missing description gives an empty string.
        bindTextOrHide(workTypeTv, CacheManager.INSTANCE.getHomeOption().getWorkModesDesc(model.type?.value) ?: "")
        // When both start and end times are null this produces " - ".
        val timeStr = StringBuilder().apply {
            append(model.startTime?.formatDotYearMonth() ?: "")
            append(" - ")
            append(model.endTime?.formatDotYearMonth() ?: "")
        }
        timeTv.text = timeStr.toString()
        if (showRing) {
            // For example, if dpToPx(80f) returns 240 on a 1080-pixel-wide screen, the city text
            // is capped at (1080 - 240) / 3 = 280 pixels.
            val avarageWidth = (ScreenUtil.getScreenWidth(context) - dpToPx(80f)) / 3
            cityNameTv.maxWidth = avarageWidth
            rightArrowIv.visibility = View.GONE
            // A disabled row ignores taps, so in ring mode itemClick is not called.
            itemView.isEnabled = false
            setBodyTextSize(postTv)
            setSmallTextSize(companyTv)
            setSmallTextSize(cityNameTv)
            setSmallTextSize(workTypeTv)
            setSmallTextSize(timeTv)
            infoDotLl.visibility = View.VISIBLE
            noReviewTimeTv.visibility = View.GONE
        } else {
            rightArrowIv.visibility = View.VISIBLE
            itemView.isEnabled = true
            setSmallTextSize(postTv)
            setCaptionTextSize(companyTv)
            setCaptionTextSize(cityNameTv)
            setCaptionTextSize(workTypeTv)
            setCaptionTextSize(timeTv)
            infoDotLl.visibility = View.GONE
            noReviewTimeTv.visibility = View.VISIBLE
            // The same date range as timeTv is written here; this text shows without the ring,
            // while infoDotLl (with the ring) is hidden.
            noReviewTimeTv.text = StringBuilder().apply {
                append(model.startTime?.formatDotYearMonth() ?: "")
                append(" - ")
                append(model.endTime?.formatDotYearMonth() ?: "")
            }.toString()
        }
        // The separator shows only when both the work type and the city are visible.
        firstNodeView.visibility = if (workTypeTv.visibility == View.GONE || cityNameTv.visibility == View.GONE) View.GONE else View.VISIBLE
    }

    /**
     * Holds the row's model and the parent view, and reads the parent's itemClick on every tap.
     */
    private class WorkExperienceClickListener(val model: ResumeWorkExperienceModel, val experienceView: ResumeWorkExperienceView, val showRing: Boolean): OnClickListener {
        override fun onClick(v: View) {
            experienceView.itemClick?.invoke(model)
        }
    }

    private fun initAddClickListener() {
        getCachedView<LinearLayout>(R.id.addLl).setOnClickListener { view -> addItemClick?.onClick(view) }
    }

    /**
     * true hides the line and false shows it.
     */
    fun setBottomLineVisible(hidden: Boolean) {
        getCachedView<View>(R.id.bottomLine).visibility = if (hidden) View.GONE else View.VISIBLE
    }

    // Created lazily, as the view lookup already runs from the init block
    private var viewCache: HashMap<Int, View?>? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v as T
    }
}
