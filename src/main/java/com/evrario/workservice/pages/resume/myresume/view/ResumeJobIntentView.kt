/*
 * Shows a resume's job-intent card, switching between an "add info" placeholder and a filled-in
 * summary of posts, salary, city and job type. bind picks the branch: a null model, or one whose
 * isNull() returns true, gets the placeholder, and any other model is written into the text views
 * with sizes, margins and icons set by showRing. Child views are fetched through getCachedView,
 * which keeps findViewById results in a map keyed by view id. A click anywhere on the card is
 * passed to itemClick, which is read at click time.
 */
package com.evrario.workservice.pages.resume.myresume.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.c.util.ScreenUtil
import com.evrario.workservice.R
import com.evrario.workservice.input.ViewUtilsKt.dpToPx
import com.evrario.workservice.model.JobType
import com.evrario.workservice.model.ResumeJobIntentModel
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setTitleTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setBodyTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setSmallTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setCaptionTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.bindTextOrHide

class ResumeJobIntentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read on each click by the listener set in init, so it can be assigned or replaced after
     * construction; while null, clicks do nothing.
     */
    var itemClick: OnClickListener? = null

    init {
        inflate(context, R.layout.layout_resume_work_intent, this)
        // addView(child) without params reuses a child's existing params, so in that case the card
        // fills the parent's width and wraps its content height.
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        initClickListener()
    }

    private fun initClickListener() {
        this.setOnClickListener { v -> itemClick?.onClick(v) }
    }

    /**
     * Each text view gets one size tier larger in ring mode than otherwise, e.g. the title uses
     * the title size with the ring and the body size without it.
     */
    private fun setTextStyles(showRing: Boolean) {
        if (showRing) {
            setTitleTextSize(getCachedView<TextView>(R.id.titleTv))
            setBodyTextSize(getCachedView<TextView>(R.id.postTv))
            setBodyTextSize(getCachedView<TextView>(R.id.salaryTv))
            setSmallTextSize(getCachedView<TextView>(R.id.workCityTv))
            setSmallTextSize(getCachedView<TextView>(R.id.workTypeTv))
        } else {
            setBodyTextSize(getCachedView<TextView>(R.id.titleTv))
            setSmallTextSize(getCachedView<TextView>(R.id.postTv))
            setSmallTextSize(getCachedView<TextView>(R.id.salaryTv))
            setCaptionTextSize(getCachedView<TextView>(R.id.workCityTv))
            setCaptionTextSize(getCachedView<TextView>(R.id.workTypeTv))
        }
    }

    fun bind(data: ResumeJobIntentModel?, showRing: Boolean) {
        data?.let {
            // Same steps as the run block for a null model; the two branches must be changed
            // together.
            if (it.isNull()) {
                isEnabled = true
                getCachedView<ConstraintLayout>(R.id.addInfoCl).visibility = View.VISIBLE
                getCachedView<ConstraintLayout>(R.id.displayInfoCl).visibility = View.GONE
                if (showRing) visibility = View.GONE
                return
            }
            // Needed because an earlier bind with an empty model and showRing set this card to
            // GONE.
            visibility = View.VISIBLE
            setTextStyles(showRing)
            getCachedView<ConstraintLayout>(R.id.addInfoCl).visibility = View.GONE
            getCachedView<ConstraintLayout>(R.id.displayInfoCl).visibility = View.VISIBLE
            // A list such as ["A", "B"] becomes "A/B"; a null list becomes an empty string.
            val postStr = it.postJobTypeNames?.joinToString(separator = "/") ?: ""
            bindTextOrHide(getCachedView<TextView>(R.id.postTv), postStr)
            bindTextOrHide(getCachedView<TextView>(R.id.salaryTv), it.salaryRange)
            bindTextOrHide(getCachedView<TextView>(R.id.workCityTv), it.cityName)
            // Any jobype outside the three listed cases, null included, gives an empty string.
            bindTextOrHide(getCachedView<TextView>(R.id.workTypeTv), when(it.jobype) {
                JobType.FullTime -> "全职"
                JobType.All -> "全部"
                JobType.PartTime -> "兼职"
                else -> ""
            })
            val titleTv = getCachedView<TextView>(R.id.titleTv)
            // The title's existing params object is edited in place and only applied when it is
            // reassigned after the branch.
            val titleLl = titleTv.layoutParams as ConstraintLayout.LayoutParams
            if (showRing) {
                val postTv = getCachedView<TextView>(R.id.postTv)
                // If dpToPx(140f) returns 420 on a 1080-pixel-wide screen, the post text is capped
                // at 660 pixels; without the ring the cap uses 160dp instead.
                postTv.maxWidth = ScreenUtil.getScreenWidth(context) - dpToPx(140f)
                getCachedView<ImageView>(R.id.ringIv).visibility = View.VISIBLE
                getCachedView<ImageView>(R.id.rightArrowIv).visibility = View.GONE
                titleLl.marginStart = dpToPx(29f)
                titleLl.topMargin = dpToPx(10f)
                // A disabled view still takes touches but does not call its click listener, so in
                // ring mode itemClick never fires.
                isEnabled = false
            } else {
                val postTv = getCachedView<TextView>(R.id.postTv)
                postTv.maxWidth = ScreenUtil.getScreenWidth(context) - dpToPx(160f)
                getCachedView<ImageView>(R.id.ringIv).visibility = View.GONE
                getCachedView<ImageView>(R.id.rightArrowIv).visibility = View.VISIBLE
                titleLl.marginStart = dpToPx(0f)
                titleLl.topMargin = dpToPx(20f)
                isEnabled = true
            }
            // setLayoutParams requests a new layout so the changed margins take effect.
            titleTv.layoutParams = titleLl
            // firstNodeView follows whatever visibility bindTextOrHide left on the work-type text.
            getCachedView<View>(R.id.firstNodeView).visibility = getCachedView<TextView>(R.id.workTypeTv).visibility
        } ?: run {
            isEnabled = true
            getCachedView<ConstraintLayout>(R.id.addInfoCl).visibility = View.VISIBLE
            getCachedView<ConstraintLayout>(R.id.displayInfoCl).visibility = View.GONE
            if (showRing) visibility = View.GONE
        }
    }

    /**
     * true hides the line and false shows it.
     */
    fun setBottomLineVisible(hidden: Boolean) {
        getCachedView<View>(R.id.bottomLine).visibility = if (hidden) View.GONE else View.VISIBLE
    }

    // Created lazily, as the view lookup may run before this property is initialized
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
