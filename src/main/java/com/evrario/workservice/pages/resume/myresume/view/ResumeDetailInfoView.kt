/*
 * Shows a resume's personal detail card as a ConstraintLayout, switching between an add-info panel
 * and a filled-in display panel. bindModel is the entry point: it picks the panel, sets text sizes
 * through applyLayoutMode, then fills the texts and title margins for either the small or the
 * large layout. All child lookups go through findCachedView, which shares the viewCache map.
 * Clicks reach itemClick through the listener that init installs after inflating the layout.
 */
package com.evrario.workservice.pages.resume.myresume.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evrario.workservice.R
import com.evrario.workservice.input.ViewUtilsKt.dpToPx
import com.evrario.workservice.model.ResumeDetailInfoModel
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setTitleTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setBodyTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setSmallTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.setCaptionTextSize
import com.evrario.workservice.pages.resume.myresume.view.ResumeViewExtensionsKt.bindTextOrHide

class ResumeDetailInfoView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Read afresh on each click by the listener set in init, so it may be assigned after
     * construction; while it is null, clicks do nothing.
     */
    var itemClick: View.OnClickListener? = null
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Inflating first is required, since every findCachedView lookup searches the children
        // this call attaches.
        View.inflate(context, R.layout.layout_resume_detail_info, this)
        setupClickListener()
    }

    /**
     * With small true, each text takes the size one step earlier in the order title, body, small,
     * caption, and the ring icon shows only in that mode.
     */
    private fun applyLayoutMode(small: Boolean) {
        if (small) {
            findCachedView<ImageView>(R.id.ringIv).visibility = View.VISIBLE
            setTitleTextSize(findCachedView<TextView>(R.id.titleTv))
            setBodyTextSize(findCachedView<TextView>(R.id.detailDescriptionTv))
            setSmallTextSize(findCachedView<TextView>(R.id.heightTv))
        } else {
            findCachedView<ImageView>(R.id.ringIv).visibility = View.GONE
            setBodyTextSize(findCachedView<TextView>(R.id.titleTv))
            setSmallTextSize(findCachedView<TextView>(R.id.detailDescriptionTv))
            setCaptionTextSize(findCachedView<TextView>(R.id.heightTv))
        }
    }

    private fun setupClickListener() {
        setOnClickListener {
            itemClick?.onClick(it)
        }
    }

    fun bindModel(model: ResumeDetailInfoModel?, isSmall: Boolean) {
        model?.let {
            // An empty model shows the add-info panel; the large layout returns with the card's
            // visibility unchanged, while the small one falls through and hides the card.
            if (it.isNull()) {
                isEnabled = true
                findCachedView<ConstraintLayout>(R.id.addInfoCl).visibility = View.VISIBLE
                findCachedView<ConstraintLayout>(R.id.displayInfoCl).visibility = View.GONE
                if (!isSmall) {
                    return
                }
            } else {
                // Needed because an earlier bind of an empty or null model in the small layout may
                // have left the card GONE.
                visibility = View.VISIBLE
                applyLayoutMode(isSmall)
                findCachedView<ConstraintLayout>(R.id.addInfoCl).visibility = View.GONE
                findCachedView<ConstraintLayout>(R.id.displayInfoCl).visibility = View.VISIBLE
                val titleTv = findCachedView<TextView>(R.id.titleTv)
                val layoutParams = titleTv.layoutParams as ConstraintLayout.LayoutParams
                // Clicks are switched off in the small layout, so itemClick only fires in the
                // large one.
                this.isClickable = !isSmall
                if (isSmall) {
                    bindTextOrHide(findCachedView<TextView>(R.id.detailDescriptionTv), it.selfDescriptor)
                    val heightTv = findCachedView<TextView>(R.id.heightTv)
                    // An empty height or weight is left out: height 175 and weight 60 give 175cm ·
                    // 60kg, height alone gives 175cm, and with neither the text is cleared.
                    when {
                        TextUtils.isEmpty(it.height) && !TextUtils.isEmpty(it.weight) -> {
                            heightTv.text = "${it.weight}kg"
                        }
                        !TextUtils.isEmpty(it.height) && TextUtils.isEmpty(it.weight) -> {
                            heightTv.text = "${it.height}cm"
                        }
                        !TextUtils.isEmpty(it.height) && !TextUtils.isEmpty(it.weight) -> {
                            heightTv.text = "${it.height}cm · ${it.weight}kg"
                        }
                        else -> {
                            heightTv.text = ""
                        }
                    }
                    layoutParams.marginStart = dpToPx(29f)
                    layoutParams.topMargin = dpToPx(10f)
                    findCachedView<ImageView>(R.id.rightArrowIv).visibility = View.GONE
                } else {
                    // The large layout swaps the two texts: detailDescriptionTv gets the
                    // measurements, joined by two spaces, and heightTv gets selfDescriptor.
                    findCachedView<TextView>(R.id.detailDescriptionTv).text = when {
                        TextUtils.isEmpty(it.height) && !TextUtils.isEmpty(it.weight) -> {
                            "${it.weight}kg"
                        }
                        !TextUtils.isEmpty(it.height) && TextUtils.isEmpty(it.weight) -> {
                            "${it.height}cm"
                        }
                        !TextUtils.isEmpty(it.height) && !TextUtils.isEmpty(it.weight) -> {
                            "${it.height}cm  ${it.weight}kg"
                        }
                        else -> {
                            ""
                        }
                    }
                    bindTextOrHide(findCachedView<TextView>(R.id.heightTv), it.selfDescriptor)
                    layoutParams.marginStart = dpToPx(0f)
                    layoutParams.topMargin = dpToPx(20f)
                    findCachedView<ImageView>(R.id.rightArrowIv).visibility = View.VISIBLE
                }
                // Writing the params back makes the new margins apply on the next layout pass.
                titleTv.layoutParams = layoutParams
                return
            }
            visibility = View.GONE
        } ?: run {
            // A null model is handled like an empty one, but the card is hidden only in the small
            // layout.
            isEnabled = true
            findCachedView<ConstraintLayout>(R.id.addInfoCl).visibility = View.VISIBLE
            findCachedView<ConstraintLayout>(R.id.displayInfoCl).visibility = View.GONE
            if (isSmall) {
                visibility = View.GONE
            }
        }
    }

    // Looks up a child view by id and caches the result.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        // A stored null counts as a miss, so an id with no matching child is searched for again on
        // every call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as T
    }
}
