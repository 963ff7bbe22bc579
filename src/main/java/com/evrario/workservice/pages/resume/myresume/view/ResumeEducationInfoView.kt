/*
 * Shows one education entry of a resume, with an add-info panel for an empty or null model and a
 * display panel filled from ResumeEducationModel. bindModel sets text sizes through
 * applyLayoutMode and fills school, major and mode. It then lays out either the small variant,
 * with ring icon, inline dates and the view disabled, or the large variant, with arrow, dates in
 * noReviewTimeTv and the view enabled. The separator dots are decided last, from the visibilities
 * the earlier steps left. Child lookups share viewCache through findCachedView, and clicks reach
 * itemClick via the listener set in init.
 */
package com.evrario.workservice.pages.resume.myresume.view

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.c.util.ScreenUtil
import com.evrario.workservice.R
import com.evrario.workservice.input.ViewUtilsKt.dpToPx
import com.evrario.workservice.input.formatDotYearMonth
import com.evrario.workservice.media.CacheManager
import com.evrario.workservice.model.ResumeEducationModel
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setTitleTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setBodyTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setSmallTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setCaptionTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.bindTextOrHide

class ResumeEducationInfoView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    var itemClick: View.OnClickListener? = null
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        View.inflate(context, R.layout.layout_resume_education, this)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the entry spans its parent's width and
        // wraps its content in height.
        layoutParams = ConstraintLayout.LayoutParams(-1, -2)
        setupClickListener()
    }

    private fun setupClickListener() {
        setOnClickListener { itemClick?.onClick(it) }
    }

    /**
     * The small layout uses a larger size tier for most texts: title moves from body to title
     * size, and major, mode and time move from caption to small, while school stays at small.
     */
    private fun applyLayoutMode(small: Boolean) {
        if (small) {
            setTitleTextSize(findCachedView<TextView>(R.id.titleTv))
            setSmallTextSize(findCachedView<TextView>(R.id.schoolTv))
            setSmallTextSize(findCachedView<TextView>(R.id.majorTv))
            setSmallTextSize(findCachedView<TextView>(R.id.modeTv))
            setSmallTextSize(findCachedView<TextView>(R.id.timeTv))
        } else {
            setBodyTextSize(findCachedView<TextView>(R.id.titleTv))
            setSmallTextSize(findCachedView<TextView>(R.id.schoolTv))
            setCaptionTextSize(findCachedView<TextView>(R.id.majorTv))
            setCaptionTextSize(findCachedView<TextView>(R.id.modeTv))
            setCaptionTextSize(findCachedView<TextView>(R.id.timeTv))
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindModel(model: ResumeEducationModel?, isSmall: Boolean) {
        model?.let {
            if (!it.isNull()) {
                visibility = View.VISIBLE
                applyLayoutMode(isSmall)
                findCachedView<ConstraintLayout>(R.id.addInfoCl).visibility = View.GONE
                findCachedView<ConstraintLayout>(R.id.displayInfoCl).visibility = View.VISIBLE
                bindTextOrHide(findCachedView<TextView>(R.id.schoolTv), it.school)
                bindTextOrHide(findCachedView<TextView>(R.id.majorTv), it.major)
                // A null mode, or a mode with no description, becomes an empty string before it
                // reaches bindTextOrHide.
                bindTextOrHide(findCachedView<TextView>(R.id.modeTv),
                    CacheManager.INSTANCE.getHomeOption().getEducationModeDesc(it.mode?.value) ?: ""
                )

                val titleTv = findCachedView<TextView>(R.id.titleTv)
                val titleTvLp = titleTv.layoutParams as ConstraintLayout.LayoutParams
                val ringIv = findCachedView<ImageView>(R.id.ringIv)
                val RightArrowIv = findCachedView<ImageView>(R.id.rightArrowIv)
                val timeTv = findCachedView<TextView>(R.id.timeTv)
                val noReviewTimeTv = findCachedView<TextView>(R.id.noReviewTimeTv)
                if (isSmall) {
                    // The major is capped at a third of the screen width less 80 dp; on a 1080 px
                    // wide screen where dpToPx(80f) returns 240, that is (1080 - 240) / 3 = 280
                    // px.
                    findCachedView<TextView>(R.id.majorTv).maxWidth =
                        (context.resources.displayMetrics.widthPixels - dpToPx(80f)) / 3
                    ringIv.visibility = View.VISIBLE
                    RightArrowIv.visibility = View.GONE
                    titleTvLp.marginStart = dpToPx(29f)
                    titleTvLp.topMargin = dpToPx(10f)
                    timeTv.visibility = View.VISIBLE
                    findCachedView<TextView>(R.id.modeTv).visibility = View.VISIBLE
                    noReviewTimeTv.visibility = View.GONE
                    // A missing start or end time becomes empty, so with neither set the text is "
                    // - ".
                    timeTv.text =
                        "${it.startTime?.formatDotYearMonth() ?: ""} - ${it.endTime?.formatDotYearMonth() ?: ""}"
                    // A disabled view does not run its click listener, so itemClick never fires in
                    // the small layout; the large branch enables the view again.
                    isEnabled = false
                } else {
                    findCachedView<TextView>(R.id.majorTv).maxWidth =
                        context.resources.displayMetrics.widthPixels - dpToPx(80f)
                    timeTv.visibility = View.GONE
                    // Hiding modeTv here overrides what bindTextOrHide set, and since timeTv is
                    // hidden too, both separator dots end up GONE in the large layout.
                    findCachedView<TextView>(R.id.modeTv).visibility = View.GONE
                    noReviewTimeTv.visibility = View.VISIBLE
                    noReviewTimeTv.text =
                        "${it.startTime?.formatDotYearMonth() ?: ""} - ${it.endTime?.formatDotYearMonth() ?: ""}"
                    ringIv.visibility = View.GONE
                    RightArrowIv.visibility = View.VISIBLE
                    titleTvLp.marginStart = dpToPx(0f)
                    titleTvLp.topMargin = dpToPx(20f)
                    isEnabled = true
                }
                titleTv.layoutParams = titleTvLp
                // Separator nodes are shown only when both neighbouring texts are visible.
                findCachedView<View>(R.id.firstNodeView).visibility =
                    if (findCachedView<TextView>(R.id.majorTv).visibility != View.GONE && findCachedView<TextView>(
                            R.id.modeTv
                        ).visibility != View.GONE
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // Like firstNodeView, this reads the visibilities left by bindTextOrHide and by
                // the branch above, so both checks must stay after them.
                findCachedView<View>(R.id.secondNodeView).visibility = if (
                    findCachedView<TextView>(R.id.majorTv).visibility != View.GONE &&
                    findCachedView<TextView>(R.id.timeTv).visibility != View.GONE
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // Returning skips the hide at the end of the let block, which only the empty small
                // case reaches.
                return
            } else {
                // An empty model shows the add-info panel; the large layout returns with the
                // card's visibility unchanged, while the small one falls through and hides the
                // card.
                isEnabled = true
                findCachedView<ConstraintLayout>(R.id.addInfoCl).visibility = View.VISIBLE
                findCachedView<ConstraintLayout>(R.id.displayInfoCl).visibility = View.GONE
                if (!isSmall) {
                    return
                }
            }
            visibility = View.GONE
        } ?: run {
            // A null model gets the same panels as an empty one, and the card is hidden only in
            // the small layout.
            isEnabled = true
            findCachedView<ConstraintLayout>(R.id.addInfoCl).visibility = View.VISIBLE
            findCachedView<ConstraintLayout>(R.id.displayInfoCl).visibility = View.GONE
            if (isSmall) {
                visibility = View.GONE
            }
        }
    }

    // Hides the bottom line when the argument is true, shows it otherwise.
    fun setBottomLineVisible(visible: Boolean) {
        findCachedView<View>(R.id.bottomLine).visibility = if (visible) View.GONE else View.VISIBLE
    }

    // Looks up a child view by id and caches the result.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        // A stored null is treated as a miss, so an id that matches no child is searched for again
        // on each call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as T
    }
}
