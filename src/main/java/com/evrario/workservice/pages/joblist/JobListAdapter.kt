/*
 * Shows a job list in a RecyclerView, with an optional header that holds a banner carousel, a row
 * of category shortcuts and four filter buttons, and a padding footer. The base adapter inflates
 * the rows and calls back into bindItem, getLayoutRes and getItemOffset through the
 * ItemViewDelegate that this class registers for itself. When the header's view holder is created,
 * the adapter keeps its view, hands its city row and tag list to the caller's callbacks, and
 * starts the banner and category requests. Those requests later fill that same header view.
 * Per-row actions go back to the caller through the nullable click lambdas.
 */
package com.evrario.workservice.pages.joblist

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.c.util.ScreenUtil
import com.c.util.image.GlideImageLoader as ImageLoader
import com.c.util.image.ImageOptions
import com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter
import com.evrario.lib_recyclerview_adapter.adapter.ItemViewDelegate
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt
import com.evrario.network.RequestManager2
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.workservice.R
import com.evrario.workservice.SfApplication
import com.evrario.workservice.base.WebViewActivity
import com.evrario.workservice.input.ViewUtilsKt.dpToPx
import com.evrario.workservice.input.DateFormatKt.formatRelativeDate
import com.evrario.workservice.input.ViewUtilsKt.getColor3
import com.evrario.workservice.media.CacheManager.INSTANCE as CacheManager
import com.evrario.workservice.media.WeChatShare.Companion as WeChatShare
import com.evrario.workservice.model.BannerDataItem
import com.evrario.workservice.model.Job
import com.evrario.workservice.model.JumpInfo
import com.evrario.workservice.model.KingPositionItem
import com.evrario.workservice.network.task.BannerTask
import com.evrario.workservice.network.task.KingPositionTask
import com.evrario.workservice.pages.jobcategory.JobCategoryActivity.Companion as JobCategoryActivity
import com.evrario.workservice.pages.joblist.view.NewBannerView
import com.evrario.workservice.pages.search.RowLayout
import java.text.DecimalFormat

/**
 * The fragment must already be attached, because the base constructor is given
 * fragment.activity!!. appContext defaults to that same activity and is used to inflate and launch
 * screens from the category shortcuts.
 */
class JobListAdapter(
    private val fragment: Fragment,
    private val showHeader: Boolean = false,
    private val onCityListBound: ((LinearLayout?) -> Unit)?,
    private val onTagListBound: ((RecyclerView?) -> Unit)?,
    private var onItemClick: ((Job) -> Unit)?,
    private var onSendResumeClick: ((Job) -> Unit)?,
    private var onCollectClick: ((Job) -> Unit)? = null,
    private val appContext: Context? = fragment.activity

) : BaseRecyclerAdapter<Job>(fragment.activity!!), ItemViewDelegate {

    /**
     * This is set only in onCreateViewHolder when the header holder is made. It stays null while
     * showHeader is false or before that moment, so every lookup on it, and the getters at the
     * end, can return null.
     */
    private var headerView: View? = null

    /**
     * The adapter registers itself as the item delegate before anything else. The header and
     * footer layouts are added only when showHeader is true, while the empty layout is set in
     * every case.
     */
    init {
        setItemViewDelegate(this)
        if (showHeader) {
            setHeaderFooterEnabled(true)
            setHeaderLayouts(ArrayList<Int>().apply { add(R.layout.view_job_list_header) })
            setFooterLayouts(ArrayList<Int>().apply { add(R.layout.view_padding_footer) })
        }
        setEmptyLayout(R.layout.layout_search_empty)
    }

    private fun createCategoryView(item: KingPositionItem): View {
        // The view is inflated without a parent, so no layout params come from XML. The weighted
        // params set next make each shortcut take an equal share of the LinearLayout along its
        // orientation.
        val cv = LayoutInflater.from(appContext).inflate(R.layout.view_category_item, null)
        cv.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1f
        )
        val ivCategory = cv.findViewById<ImageView>(R.id.ivCategory)
        val tvCategoryName = cv.findViewById<TextView>(R.id.tvCategoryName)!!
        ImageLoader().init(appContext).display(ivCategory, item.imgUrl ?: "", ImageOptions())
        tvCategoryName.text = item.positionName

        cv.setOnClickListener {
            // Link-type shortcuts open a web page or a mini program, depending on link_type. Any
            // other link_type does nothing. Every other position type opens the category screen
            // with the item's name, id and job type.
            if (item.positionType == JobListFragment.LinkJumpType.JUMP_TO_LINK.value) {
                val linkType = item.link?.link_type
                if (linkType == JobListFragment.JumpTargetType.JUMP_TO_H5.value) {
                    appContext?.let {
                        WebViewActivity.start(it, item.link?.link_address ?: "")
                    }
                } else if (linkType == JobListFragment.JumpTargetType.JUMP_TO_MP.value) {
                    appContext?.let {
                        WeChatShare.openMiniProgramPage(it, "MINI_PROGRAM_ORIGINAL_ID", item.link?.link_address ?: "")
                    }
                }
            } else {
                JobCategoryActivity.start(
                    appContext as AppCompatActivity, item.positionName, "", "", item.id, item.jobType
                )
            }
        }
        return cv
    }

    /**
     * The quotient is formatted to one decimal place. For example, 1500 and 1000 give "1.5".
     */
    private fun formatRatio(a: Int, b: Int): String {
        val ratio = a.toFloat() / b
        return DecimalFormat("0.0").format(ratio)
    }

    /**
     * Tags are added one by one, left to right, until the running width passes the space left
     * beside the card. A null or empty list hides the whole row.
     */
    private fun fillTags(gv: RowLayout, tags: ArrayList<String>?) {
        if (!tags.isNullOrEmpty()) {
            gv.visibility = View.VISIBLE
            gv.removeAllViews()
            // One params object is shared by every tag. Its right margin of 9dp matches the 9dp
            // added to the running width for each tag.
            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, dpToPx(8f), dpToPx(9f), 0)
            }
            var currentRowWidth = 0
            val columnWidth = dpToPx(106f)
            // The width budget is the screen width minus 106dp and 35dp. For example, on a 360dp
            // screen the budget is 219dp. Tags 60, 70 and 80dp wide bring the total to 69, 148 and
            // then 237dp, so the third tag is added but shows "...".
            val screenWidth = ScreenUtil.getScreenWidth(gv.context)
            tags.forEach {
                // Empty strings are skipped and add no width.
                if (it.isNotEmpty()) {
                    val tv = LayoutInflater.from(gv.context).inflate(R.layout.item_job_list_card_tag, gv, false)
                    val tagTv = tv.findViewById<TextView>(R.id.tvJobCardTag)!!
                    tagTv.text = it
                    // AT_MOST with Integer.MAX_VALUE shr 1, the largest size a MeasureSpec can
                    // hold, lets the tag report its natural width before it is counted.
                    tv.measure(View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 1, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 1, View.MeasureSpec.AT_MOST))
                    currentRowWidth += tv.measuredWidth
                    currentRowWidth += dpToPx(9f)
                    gv.addView(tv, layoutParams)
                    // Stop at the first tag that no longer fits and mark it as truncated
                    if (currentRowWidth > screenWidth - columnWidth - dpToPx(35f)) {
                        tagTv.text = "..."
                        return
                    }
                }
            }
        } else {
            gv.visibility = View.GONE
        }
    }

    private fun loadBanners() {
        // The callback fills the banner view found in headerView when the response arrives. If
        // headerView is null at that time, nothing is shown.
        val bannerList = arrayListOf<BannerDataItem>()
        val holder = RequestManager2.findHolder(SfApplication.instance)
        holder.execute(
            BannerTask.Parameters(),
            BannerTask::class.java,
            { t ->
                if (t.response?.errNo == 0) {
                    t.response?.data?.list?.let { bannerList.addAll(it) }
                    // Show a default banner when the server returns none
                    if (bannerList.size == 0) {
                        val pic = arrayOf(
                            "https://i.loli.net/2020/01/15/wJ7vuZgxso2j5NG.png"
                        )
                        // The fallback banner is built from the single picture above, with id "0"
                        // and a JumpInfo of type 4 whose other fields are null.
                        val jumpInfo = JumpInfo(4, null, null, null, null, null)
                        val defaultList = arrayListOf<BannerDataItem>()

                        pic.forEach { url ->
                            defaultList.add(BannerDataItem("0", url, jumpInfo))
                        }
                        headerView?.findViewById<NewBannerView>(R.id.headerPic)?.setData(defaultList)
                    } else {
                        headerView?.findViewById<NewBannerView>(R.id.headerPic)?.setData(bannerList)
                    }
                } else {
                    // On a non-zero errNo, the server's errMsg is shown, or a fixed message when
                    // errMsg is null.
                    ToastUtils.showToast(DefaultDialogConfig(), t.response?.errMsg ?: "网络请求失败")
                }
            })
    }

    /**
     * Passing a null container returns at once with no request. On success, an empty or null
     * position list hides the container. Otherwise the container's old children are removed and
     * one weighted shortcut is added for each item. A null data object leaves the container
     * unchanged.
     */
    fun loadKingPositions(lv: LinearLayout?) {
        if (lv == null) return
        val position = KingPositionTask.Parameters()
        val holder = RequestManager2.findHolder(SfApplication.instance)
        holder.execute(
            position,
            KingPositionTask::class.java,
            { t ->
                if (t.response?.errNo == 0) {
                    t.response?.data?.let { data ->
                        if (data.positionList.isNullOrEmpty()) {
                            lv.visibility = View.GONE
                        } else {
                            lv.visibility = View.VISIBLE
                            lv.removeAllViews()
                            data.positionList?.forEach { item ->
                                lv.addView(createCategoryView(item))
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(DefaultDialogConfig(), "金刚位请求错误，请稍后重试")
                }
            })
    }

    override fun onBindViewHolder(holder: ViewHolderKt, position: Int) {
        super.onBindViewHolder(holder, position)
        // 20001 is the header view type
        if (getItemViewType(position) == 20001) {
            CacheManager.getCurrentCityName()
        }
    }

    /**
     * Every data row uses the same layout. The header, footer and empty views come from the
     * layouts set in init.
     */
    override fun getLayoutRes(position: Int): Int {
        return R.layout.job_list_item
    }

    /**
     * The listeners are set again on every bind, so a recycled row always acts on the job it
     * currently shows. The collect icon is hidden when no collect callback was given.
     */
    override fun bindItem(holder: ViewHolderKt, job: Job, position: Int, viewType: Int, posExtra: Int) {
        holder.itemView.setOnClickListener { onItemClick?.invoke(job) }
        holder.itemView.findViewById<ImageView>(R.id.collect_iv)!!.setOnClickListener {
            onCollectClick?.invoke(job)
        }
        holder.itemView.findViewById<TextView>(R.id.sendResumeTv)!!.setOnClickListener {
            onSendResumeClick?.invoke(job)
        }

        if (onCollectClick == null) {
            holder.itemView.findViewById<ImageView>(R.id.collect_iv)!!.visibility = View.GONE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.collect_iv)!!.visibility = View.VISIBLE
        }

        if (job.isUrgent()) {
            // INVISIBLE keeps the urgent flag's space, so the rest of the row does not shift
            // between urgent and normal jobs.
            holder.itemView.findViewById<TextView>(R.id.isUrgentJobFlagTv)!!.visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.isUrgentJobFlagTv)!!.visibility = View.INVISIBLE
        }

        holder.itemView.findViewById<TextView>(R.id.title_tv)!!.text = job.jobName ?: ""
        holder.itemView.findViewById<TextView>(R.id.salary_tv)!!.text = job.salary_range ?: ""
        holder.itemView.findViewById<TextView>(R.id.area_tv)!!.text = job.work_city ?: ""

        // A null distance counts as 0, and 0 or a negative value shows nothing. For example, 15
        // shows "<20m", 500 shows "500m", 1500 shows "1.5km" and 60000 shows ">50km".
        val distance = job.distance ?: 0
        holder.itemView.findViewById<TextView>(R.id.distance_tv)!!.text =
            when (distance) {
                in 1..19 -> "距您<20m"
                in 20..999 -> "距您${distance}m"
                in 1000..50_000 -> "距您${formatRatio(distance, 1000)}km"
                in 50_001..Int.MAX_VALUE -> "距您>50km"
                else -> ""
            }
        holder.itemView.findViewById<TextView>(R.id.departmentTv)!!.text = job.department ?: ""
        // When publish_time is null, the text is set to null and the field is cleared.
        holder.itemView.findViewById<TextView>(R.id.time_tv)!!.text = job.publish_time?.let { formatRelativeDate(it) }
        holder.itemView.findViewById<TextView>(R.id.company_tv)!!.text = job.company_short_name ?: ""

        // The separator shows only when both the department and the company name are present.
        holder.itemView.findViewById<View>(R.id.line1)!!.visibility =
            if (!job.department.isNullOrEmpty() && !job.company_short_name.isNullOrEmpty()) View.VISIBLE else View.GONE

        fillTags(holder.itemView.findViewById(R.id.rlJobTag)!!, job.tags)

        // A null is_apply and any value other than 1 both count as not applied. Those rows show
        // the send button and normal colours. An applied row shows the sent flag and grey text.
        if (job.is_apply == null || job.is_apply != 1) {
            holder.itemView.findViewById<TextView>(R.id.resumeSendedFlagTv)!!.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.sendResumeTv)!!.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.title_tv)!!.setTextColor(getColor3(R.color.color_000000))
            holder.itemView.findViewById<TextView>(R.id.salary_tv)!!.setTextColor(getColor3(R.color.color_FF5900))
            holder.itemView.findViewById<TextView>(R.id.company_tv)!!.setTextColor(getColor3(R.color.color_666666))
        } else {
            holder.itemView.findViewById<TextView>(R.id.resumeSendedFlagTv)!!.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.sendResumeTv)!!.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.title_tv)!!.setTextColor(getColor3(R.color.color_999999))
            holder.itemView.findViewById<TextView>(R.id.salary_tv)!!.setTextColor(getColor3(R.color.color_999999))
            holder.itemView.findViewById<TextView>(R.id.company_tv)!!.setTextColor(getColor3(R.color.color_999999))
        }

        // This runs after the applied block. Review colours always apply; normal colours only for unapplied jobs.
        if (job.is_review == true) {
            holder.itemView.findViewById<TextView>(R.id.title_tv)!!.setTextColor(getColor3(R.color.color_999999))
            holder.itemView.findViewById<TextView>(R.id.company_tv)!!.setTextColor(getColor3(R.color.color_999999))
            holder.itemView.findViewById<TextView>(R.id.salary_tv)!!.setTextColor(getColor3(R.color.color_999999))
        } else if (job.is_apply != 1) {
            holder.itemView.findViewById<TextView>(R.id.title_tv)!!.setTextColor(getColor3(R.color.black))
            holder.itemView.findViewById<TextView>(R.id.company_tv)!!.setTextColor(getColor3(R.color.color_666666))
            holder.itemView.findViewById<TextView>(R.id.salary_tv)!!.setTextColor(getColor3(R.color.color_FF5900))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderKt {
        val holder = super.onCreateViewHolder(parent, viewType)
        // 20001 is the header view type
        if (showHeader && viewType > 20000 && viewType <= 20001) {
            headerView = holder.itemView

            // The caller gets the city row before loadKingPositions runs below. A later
            // successful, non-empty category response removes whatever children that row holds.
            onCityListBound?.invoke(headerView?.findViewById<LinearLayout>(R.id.mlCityList))
            onTagListBound?.invoke(headerView?.findViewById<RecyclerView>(R.id.rvTagList))

            headerView?.findViewById<LinearLayout>(R.id.llScrollHeaderArea)?.setOnClickListener {
                (fragment as? JobListFragment)?.let {
                    // Each filter button first lowers the fragment's loading count and then opens
                    // its panel. A fragment of any other type makes the click do nothing.
                    it.decreaseLoadingCount()
                    it.showAreaFilter()
                }
            }

            headerView?.findViewById<LinearLayout>(R.id.llScrollHeaderJob)?.setOnClickListener {
                (fragment as? JobListFragment)?.let {
                    it.decreaseLoadingCount()
                    it.showJobFilter()
                }
            }

            headerView?.findViewById<LinearLayout>(R.id.llScrollHeaderFilter)?.setOnClickListener {
                (fragment as? JobListFragment)?.let {
                    it.decreaseLoadingCount()
                    it.showFilterPanel()
                }
            }

            headerView?.findViewById<LinearLayout>(R.id.llScrollHeaderOrder)?.setOnClickListener {
                (fragment as? JobListFragment)?.let {
                    it.decreaseLoadingCount()
                    it.showOrderFilter()
                }
            }

            loadBanners()
            // The category shortcuts are loaded into the same mlCityList container that was handed
            // to onCityListBound.
            loadKingPositions(headerView?.findViewById(R.id.mlCityList))
        }
        return holder
    }

    // Extra space that lets a short list fill the remaining screen height
    private fun calculateHeaderSpacing(): Int {
        // When there is no window or decor view yet, the height falls back to 1920 px. restH is
        // the height left after 85dp and 138dp are taken off. Each of itemCount minus two entries
        // counts as 117dp.
        val screenHeight = (fragment.activity?.window?.decorView?.height ?: 1920)
        val titleBarHeight = dpToPx(85f)
        val cslH = dpToPx(138f)
        val mlVH = dpToPx(117f) * (itemCount - 2)
        val occupyH = mlVH - dpToPx(10f)
        val restH = screenHeight - titleBarHeight - cslH
        // For example, with itemCount 4 the entries take 234dp, or 224dp after the 10dp allowance.
        // If that fits in restH and there is data, the result is 10dp plus restH minus 234dp.
        // Otherwise it is 1.
        return if (occupyH <= restH && getDataCount() != 0) {
            dpToPx(10f) + (restH - mlVH)
        } else {
            1
        }
    }

    /**
     * The same spacing is computed anew for every position, so it follows the current item count
     * and window height.
     */
    override fun getItemOffset(position: Int): Int {
        return calculateHeaderSpacing()
    }

    fun getHeaderView() = headerView
    /**
     * These lookups return null until the header holder exists.
     */
    fun getTagList() = headerView?.findViewById<RecyclerView>(R.id.rvTagList)
    fun getScrollHeader() = headerView?.findViewById<ConstraintLayout>(R.id.cslJobScrollHeader)
    fun getItemClickListener() = onItemClick
    fun getSendResumeListener() = onSendResumeClick
    fun getCollectListener() = onCollectClick
}
