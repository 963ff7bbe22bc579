/*
 * Shows a paged job list for one category, with four header-pinned filter panels (area, job
 * category, filter options, ordering) of which at most one is open at a time. Confirming a panel
 * stores its choice in fields, sets refreshPending and calls loadJobList, which builds JobListTask
 * parameters from all those fields and replaces or appends the results in the shared jobs list.
 * Pull-to-refresh and load-more move pageIndex and refreshPending. Applying to a job first fetches
 * the resume and then either submits ApplyJobTask after a popup or opens a resume or apply
 * fragment. onCreate reads the arguments, createContentView picks the layout by category name, and
 * onViewCreated wires the filters before the first load.
 */
package com.evrario.workservice.pages.jobcategory

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrario.lib_recyclerview_adapter.PullToRefreshBase
import com.evrario.network.RequestManager2
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ErrorToastConfig
import com.evrario.toast.ToastUtils
import com.evrario.toast.WarningToastConfig
import com.evrario.workservice.event.AnalyticsTracker
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseTitleFragment
import com.evrario.workservice.base.WebViewActivity
import com.evrario.workservice.base.widget.DeliveryResumePopup
import com.evrario.workservice.media.CacheManager.INSTANCE as CacheManager
import com.evrario.workservice.event.EventBusHelper.INSTANCE as EventBusHelper
import com.evrario.workservice.model.Job
import com.evrario.workservice.model.JobCategoryModel
import com.evrario.workservice.model.JobItemModel
import com.evrario.workservice.network.task.ApplyJobTask
import com.evrario.workservice.network.task.GetMilitaryUrlTask
import com.evrario.workservice.network.task.GetResumeTask
import com.evrario.workservice.network.task.JobListTask
import com.evrario.workservice.pages.jobdetail.JobDetailActivity.Companion as JobDetailActivity
import com.evrario.workservice.pages.joblist.JobListAdapter
import com.evrario.workservice.pages.resume.apply.ApplyJobFragment
import com.evrario.workservice.pages.resume.myresume.MyResumeFragment
import com.evrario.workservice.input.ViewUtilsKt.getColor3
import kotlinx.android.synthetic.main.fragment_job_category.*
import org.json.JSONArray

class JobCategoryFragment : BaseTitleFragment() {

    /**
     * Found only in the banner layout; it stays null otherwise, so the header clicks' setExpanded
     * calls do nothing there.
     */
    private var appBar: AppBarLayout? = null

    private var categoryName: String? = null
    private var categoryType: String? = null
    /**
     * Category ids passed in through the arguments; they choose the initial job header label and
     * are pushed into the job filter view each time it opens.
     */
    private var jobTypeList: ArrayList<Int>? = null
    /**
     * Filled by the job filter confirm and sent with every list request; an empty string when
     * nothing is chosen.
     */
    private var categoryValue: String = ""
    private var kingPositionId: String? = null
    private var jobSelectType: String = ""
    private var jobSelectContent: String = ""

    /**
     * Zero-based page sent to JobListTask: reset to 0 on refresh, incremented on load-more and
     * stepped back after a failed load-more.
     */
    private var pageIndex = 0
    /**
     * Raw object text from the filter list panel, sent unchanged with each request.
     */
    private var filterJson = ""
    // true: the next result replaces the list, false: it is appended
    private var refreshPending = false
    private var orderType = ""

    /**
     * Open flags for the four panels. Each setter closes the others before setting its own flag,
     * so at most one is true.
     */
    private var areaFilterShown = false
    private var jobFilterShown = false
    private var orderFilterShown = false
    private var filterSelShown = false

    private lateinit var listAdapter: JobListAdapter

    /**
     * Backing list handed to the adapter; replaced on a refreshing result and appended to
     * otherwise.
     */
    private var jobs = ArrayList<Job>()

    private var militaryUrl = ""

    /**
     * Delayed empty or error panel runnable, kept so the next response can cancel it before it
     * runs.
     */
    private var pendingResult: Runnable? = null

    /**
     * Closes any other open panel, then shows or hides the filter list. A panel's own flag is set
     * only after the others are closed, so the nested setters see it false and do not call back.
     * When hiding, the header stays blue if its text is not the default literal, which marks
     * active filters.
     */
    private fun setFilterListVisible(isVisible: Boolean) {
        if (areaFilterShown) {
            setAreaFilterVisible(false)
        }
        if (jobFilterShown) {
            setJobFilterVisible(false)
        }
        if (orderFilterShown) {
            setOrderFilterVisible(false)
        }
        filterSelShown = isVisible
        if (filterSelShown) {
            fsvFilterList.visibility = View.VISIBLE
            tvPinHeaderFilter.setTextColor(getColor3(R.color.app_theme_blue))
            ivPinHeaderFilter.setImageResource(R.drawable.icon_arrow_select_blue)
        } else {
            fsvFilterList.visibility = View.GONE
            val color = if (tvPinHeaderFilter.text == "筛选条件") R.color.black else R.color.app_theme_blue
            tvPinHeaderFilter.setTextColor(getColor3(color))
            ivPinHeaderFilter.setImageResource(R.drawable.icon_arrow_select)
        }
    }

    /**
     * Opening with an empty area data set shows a warning toast, resets the flag and returns
     * before the header changes, though the other panels have already been closed.
     */
    private fun setAreaFilterVisible(isVisible: Boolean) {
        if (filterSelShown) {
            setFilterListVisible(false)
        }
        if (jobFilterShown) {
            setJobFilterVisible(false)
        }
        if (orderFilterShown) {
            setOrderFilterVisible(false)
        }
        areaFilterShown = isVisible
        if (jobAreaFilter.dataSet.isEmpty()) {
            ToastUtils.showToast(WarningToastConfig(), "工作地点数据获取失败")
            areaFilterShown = false
            return
        }

        if (areaFilterShown) {
            jobAreaFilter.show()
            tvPinHeaderArea.setTextColor(getColor3(R.color.app_theme_blue))
            ivPinHeaderArea.setImageResource(R.drawable.icon_arrow_select_blue)
        } else {
            if (jobAreaFilter.isShowing) {
                jobAreaFilter.dismiss()
            }
            tvPinHeaderArea.setTextColor(getColor3(R.color.black))
            ivPinHeaderArea.setImageResource(R.drawable.icon_arrow_select)
        }
    }

    /**
     * Each opening clears the previous selection and reapplies jobTypeList, so the panel starts
     * from the preset category rather than the last choice.
     */
    private fun setJobFilterVisible(isVisible: Boolean) {
        if (filterSelShown) {
            setFilterListVisible(false)
        }
        if (areaFilterShown) {
            setAreaFilterVisible(false)
        }
        if (orderFilterShown) {
            setOrderFilterVisible(false)
        }
        jobFilterShown = isVisible
        if (jobFilterShown) {
            jsvJobFilterView.setSelectedItems(emptyList())
            if (!jobTypeList.isNullOrEmpty()) {
                jsvJobFilterView.setJobTypes(jobTypeList ?: arrayListOf())
            }
            tvPinHeaderJob.setTextColor(getColor3(R.color.app_theme_blue))
            ivPinHeaderJob.setImageResource(R.drawable.icon_arrow_select_blue)
        } else {
            if (jsvJobFilterView.isShowing) {
                jsvJobFilterView.dismiss()
            }
            tvPinHeaderJob.setTextColor(getColor3(R.color.black))
            ivPinHeaderJob.setImageResource(R.drawable.icon_arrow_select)
        }
    }

    /**
     * Same pattern for the order panel, which is shown and hidden through view visibility only.
     */
    private fun setOrderFilterVisible(isVisible: Boolean) {
        if (areaFilterShown) {
            setAreaFilterVisible(false)
        }
        if (jobFilterShown) {
            setJobFilterVisible(false)
        }
        if (filterSelShown) {
            setFilterListVisible(false)
        }
        orderFilterShown = isVisible
        if (orderFilterShown) {
            jobOrderFilter.visibility = View.VISIBLE
            tvPinHeaderOrder.setTextColor(getColor3(R.color.app_theme_blue))
            ivPinHeaderOrder.setImageResource(R.drawable.icon_arrow_select_blue)
        } else {
            jobOrderFilter.visibility = View.GONE
            tvPinHeaderOrder.setTextColor(getColor3(R.color.black))
            ivPinHeaderOrder.setImageResource(R.drawable.icon_arrow_select)
        }
    }

    /**
     * Preselects the area whose id is passed as work_area_id. The header falls back to the default
     * label when the "all" item is selected or the name is null.
     */
    private fun setupAreaFilter() {
        val cityModel = CacheManager.currentCityInfo
        jobAreaFilter.currentCityModel = cityModel
        jobAreaFilter.selectById(arguments?.getString("work_area_id"))
        val itemId = jobAreaFilter.currentSelectItemModel.id
        val cityId = jobAreaFilter?.allSelectModel?.id
        var selectResult = jobAreaFilter.currentSelectItemModel.name
        if (itemId == cityId || selectResult == null) {
            selectResult = "工作地点"
        }
        tvPinHeaderArea.text = selectResult
        jobAreaFilter.onFilterDismiss = {
            setAreaFilterVisible(false)
        }
        // The "all" item gets a label built from the current city name, or a fixed suffix when the
        // city is null. Any confirm reloads from page 0 and replaces the list.
        jobAreaFilter.onConfirmClick = { view ->
            val selectCityId = view?.id
            val cityAllId = jobAreaFilter?.allSelectModel?.id
            var text = if (selectCityId == cityAllId) {
                val model = CacheManager.currentCityInfo
                "全${model?.name ?: "部"}"
            } else {
                view?.name ?: "工作地点"
            }
            tvPinHeaderArea.text = text
            setAreaFilterVisible(false)
            refreshPending = true
            loadJobList(true)
        }
        // Reset only changes the label; the list reloads on the next confirm.
        jobAreaFilter.onReset = {
            tvPinHeaderArea.text = "工作地点"
        }
    }

    private fun setupOrderFilter() {
        jobOrderFilter.onFilterDismiss = {
            setOrderFilterVisible(false)
        }
        // A null selection sends an empty orderType and shows the fixed default label.
        jobOrderFilter.onConfirmClick = {
            tvPinHeaderOrder.text = it?.selectContent ?: "离我最近"
            orderType = it?.selectType ?: ""
            setOrderFilterVisible(false)
            refreshPending = true
            loadJobList(true)
        }
    }

    /**
     * With one id, it compares jobTypeList's first element, as text, against each top-level option
     * value, e.g. [5] matches the option whose value is "5" and returns its label. With two ids it
     * matches the second element against the children's selectType. Any other size, or no match,
     * gives the default label.
     */
    private fun getJobCategoryLabel(categoryIds: ArrayList<Int>): String {
        if (categoryIds.size == 1) {
            CacheManager.homeOption.jobOption?.list?.forEach { option ->
                if (jobTypeList?.firstOrNull().toString() == option.value) {
                    return option.label ?: ""
                }
            }
        } else if (categoryIds.size == 2) {
            CacheManager.homeOption.jobOption?.list?.forEach { option ->
                option.children?.forEach { filterItem ->
                    if (jobTypeList?.get(1).toString() == filterItem.selectType) {
                        return filterItem.selectContent ?: ""
                    }
                }
            }
        }
        return "职位类别"
    }

    private fun setupJobFilter() {
        jsvJobFilterView.onFilterDismiss = {
            setJobFilterVisible(false)
        }
        if (!jobTypeList.isNullOrEmpty()) {
            tvPinHeaderJob.text = getJobCategoryLabel(jobTypeList ?: arrayListOf())
        }
        // Only the first selected item is used. When its content equals the fixed literal, the
        // header shows the parent category's label instead, and the default label is shown when
        // both are null.
        jsvJobFilterView.onConfirmClick = { items: List<JobItemModel>, categoryModel: JobCategoryModel? ->
            val selectModel = items.firstOrNull()
            setJobFilterVisible(false)
            jobSelectContent = selectModel?.selectContent ?: ""
            jobSelectType = selectModel?.selectType ?: ""
            tvPinHeaderJob.text = if (selectModel?.selectContent == "全部") {
                categoryModel?.label
            } else {
                selectModel?.selectContent
            } ?: "职位类别"
            categoryValue = categoryModel?.value ?: ""
            refreshPending = true
            loadJobList(true)
        }
    }

    /**
     * Must run before loadJobList, because the response callback uses the lateinit listAdapter it
     * creates.
     */
    private fun setupFilterSelView() {
        tvPinHeaderArea.text = "工作地点"
        initJobList()
        initHeaderClicks()
    }

    private fun initJobList() {
        // Item clicks open the detail page and apply clicks go to applyJob; the other slots get
        // null.
        listAdapter = JobListAdapter(this, false, null, null, {
            openJobDetail(it)
        }, this::applyJob, null)
        val refreshView = rvCategoryList
        refreshView.setAdapter(listAdapter)
        refreshView.isAllowRefresh = true
        refreshView.isAllowLoad = true
        refreshView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener {
            // Passes false so no loading dialog covers the pull indicator, while refreshPending
            // still makes the result replace the list.
            override fun onRefresh(refreshView: PullToRefreshBase?) {
                refreshPending = true
                pageIndex = 0
                loadJobList(false)
            }

            // Appends the next page; a failed load undoes this increment in loadJobList.
            override fun onLoadMore(refreshView: PullToRefreshBase?) {
                refreshPending = false
                pageIndex++
                loadJobList(false)
            }
        })
    }

    private fun initHeaderClicks() {
        // Collapses the app bar without animation so the panel opens directly under the pinned
        // header.
        llPinHeaderArea.setOnClickListener {
            toggleAreaFilter()
            appBar?.setExpanded(false, false)
        }
        llPinHeaderJob.setOnClickListener {
            toggleJobFilter()
            appBar?.setExpanded(false, false)
        }
        llPinHeaderFilter.setOnClickListener {
            toggleFilterSel()
            appBar?.setExpanded(false, false)
        }
        llPinHeaderOrder.setOnClickListener {
            toggleOrderFilter()
            appBar?.setExpanded(false, false)
        }
        ad_header.setOnClickListener { loadMilitaryUrl() }
    }

    /**
     * Each click toggles the panel and registers fresh confirm and dismiss callbacks, so
     * filterNumber starts at 0 for each toggle.
     */
    private fun toggleFilterSel() {
        setFilterListVisible(!filterSelShown)
        var filterNumber = 0
        fsvFilterList.show(mActivity, {
            setFilterListVisible(false)
            filterJson = it
            try {
                // The text is wrapped in brackets and parsed as a one-element array. Each of
                // education, salary and work_experience that differs from 1, 1 and 2 counts once:
                // {"education":3,"salary":1,"work_experience":2} gives 1 and a blue header with
                // the count.
                val jsonObject = JSONArray("[$it]").getJSONObject(0)
                val education = jsonObject.getInt("education")
                val salary = jsonObject.getInt("salary")
                val experience = jsonObject.getInt("work_experience")
                if (education != 1) filterNumber++
                if (salary != 1) filterNumber++
                if (experience != 2) filterNumber++

            } catch (e: Exception) {
                e.printStackTrace()
            }
            tvPinHeaderFilter.apply {
                if (filterNumber != 0) {
                    text = "筛选 $filterNumber"
                    tvPinHeaderFilter.setTextColor(getColor3(R.color.app_theme_blue))
                } else {
                    text = "筛选条件"
                    tvPinHeaderFilter.setTextColor(getColor3(R.color.black))
                }
            }
            refreshPending = true
            loadJobList(true)
        }, {
            ivPinHeaderFilter.setImageResource(R.drawable.icon_arrow_select)
            val color = if (tvPinHeaderFilter.text == "筛选条件") R.color.black else R.color.app_theme_blue
            tvPinHeaderFilter.setTextColor(getColor3(color))
            setFilterListVisible(false)
        })
    }

    /**
     * Opens only when cached job options exist; otherwise the click does nothing.
     */
    private fun toggleJobFilter() {
        val jobModels = CacheManager.homeOption.jobOption?.list
        if (!jobModels.isNullOrEmpty()) {
            setJobFilterVisible(!jobFilterShown)
        }
    }

    private fun toggleAreaFilter() {
        setAreaFilterVisible(!areaFilterShown)
    }

    /**
     * Like the job filter, this opens only when cached order options exist.
     */
    private fun toggleOrderFilter() {
        val orderModels = CacheManager.homeOption.orderOption?.list
        if (!orderModels.isNullOrEmpty()) {
            setOrderFilterVisible(!orderFilterShown)
        }
    }

    /**
     * errNo 0 counts as success; other codes show the server message or a fixed fallback.
     */
    private fun loadMilitaryUrl() {
        val parameters = GetMilitaryUrlTask.Parameters(2)
        RequestManager2.findHolder(this).execute(parameters, GetMilitaryUrlTask::class.java) {

            if (it.response?.errNo == 0) {
                militaryUrl = it.response?.data?.url ?: ""
                // The web page opens only for a non-empty URL. A successful response without a url
                // is treated as empty.
                if (!TextUtils.isEmpty(militaryUrl)) WebViewActivity.start(context!!, militaryUrl, true)
            } else {
                ToastUtils.showToast(ErrorToastConfig(), it.response?.errMsg ?: "网络请求错误")
            }
        }
    }

    /**
     * Argument keys; WORK_AREA_ID_TAG is read in setupAreaFilter through the same literal, the
     * others in onCreate.
     */
    companion object {
        private const val CATEGORY_NAME_TAG = "category_name"
        private const val CATEGORY_TYPE_TAG = "category_type"
        private const val JOB_TYPE_TAG = "job_type_list"
        private const val KING_POSITION_ID_TAG = "kingPosition_Id"
        private const val WORK_AREA_ID_TAG = "work_area_id"

        fun newInstance(categoryName: String?, categoryType: String?, workAreaId: String?, kingPositionId: String?, jobTypeList: ArrayList<Int>?): JobCategoryFragment {
            val jobCategoryFragment = JobCategoryFragment()
            Bundle().run {
                putString(CATEGORY_NAME_TAG, categoryName)
                putString(CATEGORY_TYPE_TAG, categoryType)
                putString(WORK_AREA_ID_TAG, workAreaId)
                putString(KING_POSITION_ID_TAG, kingPositionId)
                putIntegerArrayList(JOB_TYPE_TAG, jobTypeList)
                jobCategoryFragment.arguments = this
            }
            return jobCategoryFragment
        }
    }

    /**
     * Null job fields are passed as empty strings.
     */
    private fun openJobDetail(job: Job) {
        JobDetailActivity.start(mActivity as AppCompatActivity, job.jobId ?: "", job.work_city ?: "",
                job.city_id ?: "", job.district_id ?: "")
    }

    /**
     * Shows loading until the resume check returns. A completed resume opens a bottom popup whose
     * first action submits directly and second opens the resume for review before applying. Null
     * data or an incomplete resume goes to ApplyJobFragment instead.
     */
    private fun applyJob(job: Job) {
        showLoading()
        RequestManager2.findHolder(this).execute(GetResumeTask.Parameters(job.jobId), GetResumeTask::class.java) {
            hideLoading()
            if (it.response?.errNo == 0) {
                val data = it.response?.data
                if (data != null && data.isResumeCompleted()) {
                    val deliveryResumePopup = DeliveryResumePopup(mActivity, data.updateTime, {
                        applyJobOf(job)
                    }, {
                        pushFragment((MyResumeFragment.Companion).newInstance(MyResumeFragment.PageType.ReviewAndApply, job.jobId))
                    })
                    deliveryResumePopup.showAtLocation(mActivity.window.decorView, Gravity.BOTTOM, 0, 0)
                } else {
                    pushFragment(ApplyJobFragment.newInstance(job.jobId ?: "", job.source.toString()))
                }
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), it.response?.errMsg ?: "网络请求失败")
            }
        }
    }

    /**
     * On success it marks the job applied in place, refreshes the rows from the same objects and
     * posts event type 102.
     */
    private fun applyJobOf(job: Job) {
        RequestManager2.findHolder(this).execute(ApplyJobTask.Params(job.jobId), ApplyJobTask::class.java) {
            hideLoading()
            if (it.response?.errNo == 0) {
                ToastUtils.showToast(DefaultDialogConfig(), "报名已提交，请耐心等待报名结果")
                job.is_apply = 1
                listAdapter.notifyChanged()
                EventBusHelper.postType(102)
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), it.response?.errMsg ?: "网络请求失败")
            }
        }
    }

    /**
     * isRefresh only controls the loading dialog and the page reset; refreshPending, set by the
     * callers, decides whether results replace or append.
     */
    fun loadJobList(isRefresh: Boolean) {
        if (isRefresh) {
            showLoading()
            pageIndex = 0
        }
        // Selecting the "all" area sends a null region, so no region filter applies.
        val regionId = if (jobAreaFilter.currentSelectItemModel.id == jobAreaFilter.allSelectModel.id) null else jobAreaFilter.currentSelectItemModel.id
        val parameter = JobListTask.Parameters(pageIndex, "", jobSelectContent, jobSelectType,
                filterJson, "", regionId, categoryType ?: "", orderType, categoryValue,
                kingPositionId ?: "")
        RequestManager2.findHolder(this).execute(parameter, JobListTask::class.java) { response ->
            if (isRefresh) {
                hideLoading()
            }
            // The callback does nothing once the list view is gone. Any pending empty or error
            // panel from an earlier load is cancelled first.
            rvCategoryList?.let {
                it.finishRefresh(0)
                pendingResult?.let { r -> it.removeCallbacks(r) }
                val showResult: Runnable
                if (response.response?.errNo == 0) {
                    response.response?.data?.apply {
                        // A non-empty page replaces or appends; an empty page clears the list only
                        // when replacing, so an empty load-more keeps the rows.
                        if (job_list.isNullOrEmpty().not()) {
                            if (refreshPending) {
                                jobs = job_list ?: arrayListOf()
                            } else {
                                jobs.addAll(job_list ?: arrayListOf())
                            }
                        } else if (refreshPending) {
                            jobs.clear()
                        }
                        listAdapter.setData(jobs)
                        val sum = total_num ?: 0

                        // Load-more stays on only while total_num exceeds the rows shown and the
                        // page was non-empty, e.g. total 25 after pages of 10, 10 and 5 gives 25
                        // rows and turns it off.
                        if (sum <= listAdapter.itemCount || job_list.isNullOrEmpty()) {
                            rvCategoryList.setAllowLoad(false)
                        } else {
                            rvCategoryList.setAllowLoad(true)
                        }
                    }
                    // With rows to show, both panels are hidden and nothing is scheduled.
                    if (!jobs.isNullOrEmpty()) {
                        emptyJobRl?.visibility = View.GONE
                        netErrorLl?.visibility = View.GONE
                        return@execute
                    }
                    showResult = Runnable {
                        emptyJobRl?.visibility = View.VISIBLE
                        netErrorLl?.visibility = View.GONE
                        errorTv?.text = "当前城市没有匹配的职位哦, 换个城市试试吧"
                    }
                } else {
                    // A failed load-more steps the page back, so from pageIndex 2 it goes to 1 and
                    // the next load-more asks for page 2 again.
                    if (!refreshPending && pageIndex > 0) pageIndex--
                    listAdapter.setData(jobs)
                    // Existing rows stay visible and the error is shown only as a toast.
                    if (!jobs.isNullOrEmpty()) {
                        ToastUtils.showToast(DefaultDialogConfig(), response.response?.errMsg ?: "网络请求错误，请稍后重试")
                        return@execute
                    }
                    showResult = Runnable {
                        emptyJobRl?.visibility = View.GONE
                        netErrorLl?.visibility = View.VISIBLE
                        netErrorMsgTv?.text = response.response?.errMsg
                                ?: "网络加载失败"
                        // The retry button reloads page 0, and refreshPending makes its result
                        // replace the list.
                        refreshPending = true
                        netErrorRefreshTv?.setOnClickListener { loadJobList(true) }
                    }
                }
                // The empty or error panel appears one second after the response. It is
                // cancelled if a later load finishes first.
                pendingResult = showResult
                it.postDelayed(showResult, 1000)
            }
        }
    }

    /**
     * Runs before createContentView, which needs categoryName to choose the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            categoryName = getString(CATEGORY_NAME_TAG)
            categoryType = getString(CATEGORY_TYPE_TAG)
            kingPositionId = getString(KING_POSITION_ID_TAG)
            jobTypeList = getIntegerArrayList(JOB_TYPE_TAG)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts event 106 with the CLICK analytics category when the fragment is destroyed.
        EventBusHelper.postEvent(106, "", AnalyticsTracker.Category.CLICK)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.setTitle(categoryName ?: "")
        titleView.setBottomLineHidden(false)
        titleView.setLeftClickListener {
            mActivity.finish()
        }
        // setupFilterSelView creates the adapter and setupAreaFilter sets the area selection that
        // loadJobList reads, so the first load comes last.
        setupFilterSelView()
        setupJobFilter()
        setupAreaFilter()
        setupOrderFilter()
        loadJobList(true)
    }

    /**
     * A category name containing the fixed literal gets the banner layout, the only one with an
     * appBar.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView: View
        if (categoryName?.contains("军转专区") == true) {
            contentView = inflater.inflate(R.layout.fragment_job_category_with_banner, container, false)
            appBar = contentView.findViewById(R.id.appBar)
        } else {
            contentView = inflater.inflate(R.layout.fragment_job_category, container, false)
        }
        return contentView
    }
}
