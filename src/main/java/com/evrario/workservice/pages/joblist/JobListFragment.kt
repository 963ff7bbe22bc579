/*
 * Holds the job list state of the home tab and drives its loading. onViewCreated builds
 * JobListAdapter with this fragment's callbacks, wires pull-to-refresh and the filter panels, then
 * queues a LocateRunnable that applies a city. Each filter callback stores its choice, either in a
 * field (jobName, jobType, parentJobType, synthesizeOption, tags, orderBy) or in the area filter's
 * current item, and then calls refreshJobList. refreshJobList sends all of these together with
 * JobListTask and merges the page into jobs. Overlay panels post EventBus type 106 events so the
 * home tab bar is covered and shown again, and loadingCount pairs each loading dialog with one
 * answer.
 */
package com.evrario.workservice.pages.joblist

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evrario.lib_recyclerview_adapter.PullToRefreshLayout
import com.evrario.network.RequestManager2
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.workservice.HomeFragment
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseFragment
import com.evrario.workservice.base.widget.DeliveryResumePopup
import com.evrario.workservice.event.EventBusHelper.INSTANCE as EventBusHelper
import com.evrario.workservice.media.CacheManager.INSTANCE as CacheManager
import com.evrario.workservice.model.Job
import com.evrario.workservice.network.task.ApplyJobTask
import com.evrario.workservice.network.task.GetResumeTask
import com.evrario.workservice.network.task.JobListTask
import com.evrario.workservice.pages.jobdetail.JobDetailActivity.Companion as JobDetailActivity
import com.evrario.workservice.pages.joblist.view.TagAdapter
import com.evrario.workservice.pages.resume.apply.ApplyJobFragment
import com.evrario.workservice.pages.resume.myresume.MyResumeFragment
import com.evrario.workservice.pages.search.SearchJobActivity.Companion as SearchJobActivity
import kotlinx.android.synthetic.main.fragment_job_list.*

/**
 * The home tab: the jobs of the chosen city, 10 a page, under a header of banners, category
 * shortcuts, tag chips and the four filter tabs (district, job category, conditions, order).
 * Pulling the list down reloads it, its end loads the next page. The city entry of the top bar
 * opens the city chooser, the search entry the keyword search.
 */
class JobListFragment : BaseFragment() {

    /** Kinds of category shortcut (position_type): 2 opens a link. */
    enum class LinkJumpType(val value: Int) {
        JUMP_TO_LINK(2)
    }

    /** Where a link shortcut leads (link_type): an H5 page or a WeChat mini program. */
    enum class JumpTargetType(val value: Int) {
        JUMP_TO_H5(1),
        JUMP_TO_MP(2)
    }

    private lateinit var listAdapter: JobListAdapter
    // All jobs loaded across pages. A first page replaces the contents and later pages append, and
    // the adapter is handed this same list after each answer.
    private val jobs = ArrayList<Job>()
    // Index of the last page that loaded successfully, starting at 0. Load-more asks for pageNo +
    // 1.
    private var pageNo = 0
    // Number of loads started with resetEmptyLayoutTag that have not answered yet. The dialog
    // hides only when this falls back to 0, so two quick filter changes keep it up until both
    // answers arrive.
    private var loadingCount = 0
    // The category shortcut row the adapter hands back while building the header; a
    // pull-to-refresh reloads its shortcuts. It is null until the adapter reports it.
    private var kingPositionList: LinearLayout? = null
    // Filter values sent with every JobListTask. They are empty until a filter sets them, and the
    // job filter sets jobName, jobType and parentJobType together.
    private var jobName = ""
    private var jobType = ""
    private var parentJobType = ""
    private var synthesizeOption = ""
    private var tags = ""
    private var orderBy = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_job_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter gets this fragment's callbacks: it keeps the shortcut row, sets up the tag
        // list through bindTagList, and sends job taps and apply buttons to openJobDetail and
        // applyJob.
        listAdapter = JobListAdapter(this, true, { kingPositionList = it }, ::bindTagList, ::openJobDetail, ::applyJob, null, mActivity)
        rvJobList.setAdapter(listAdapter)
        rvJobList.setOnRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
            override fun onRefresh(layout: PullToRefreshLayout) {
                // A pull reloads the shortcuts as well as the first page. It passes
                // resetEmptyLayoutTag false, so no loading dialog shows and loadingCount stays
                // unchanged.
                listAdapter.loadKingPositions(kingPositionList)
                refreshJobList(isFirstPage = true, resetEmptyLayoutTag = false)
            }

            override fun onLoadMore(layout: PullToRefreshLayout) {
                // Load-more asks for the page after pageNo, also without the dialog.
                refreshJobList(isFirstPage = false, resetEmptyLayoutTag = false)
            }
        })
        cityFilterEntryTv.setOnClickListener { showCityList() }
        searchEntryTv.setOnClickListener {
            // The search page receives the id of the currently chosen district item, which may be
            // the all-districts item.
            SearchJobActivity.start(mActivity, jobAreaFilter.currentSelectItemModel.id)
        }
        setupFilters()
        // applies the chosen (or located) city, which loads the first page
        enqueueAction(LocateRunnable(this))
    }

    private fun setupFilters() {
        jobAreaFilter.onConfirmClick = {
            setHeaderLabel(R.id.tvScrollHeaderArea, if (it?.id == jobAreaFilter.allSelectModel.id) "工作地点" else it?.name)
            refreshJobList(isFirstPage = true, resetEmptyLayoutTag = true)
        }
        jobAreaFilter.onReset = { setHeaderLabel(R.id.tvScrollHeaderArea, "工作地点") }
        jsvJobFilterView.onConfirmClick = { items, category ->
            val item = items.firstOrNull()
            jobName = item?.selectContent ?: ""
            jobType = item?.selectType ?: ""
            parentJobType = category?.value ?: ""
            setHeaderLabel(R.id.tvScrollHeaderJob, item?.selectContent ?: "职位类别")
            jsvJobFilterView.dismiss()
            refreshJobList(isFirstPage = true, resetEmptyLayoutTag = true)
        }
        jobOrderFilter.onFilterDismiss = { hidePanel(jobOrderFilter) }
        jobOrderFilter.onConfirmClick = {
            orderBy = it?.selectType ?: ""
            setHeaderLabel(R.id.tvScrollHeaderOrder, it?.selectContent ?: "离我最近")
            hidePanel(jobOrderFilter)
            refreshJobList(isFirstPage = true, resetEmptyLayoutTag = true)
        }
    }

    private fun bindTagList(tagList: RecyclerView?) {
        // The adapter may pass no tag list; then nothing is set up.
        tagList ?: return
        tagList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter gets a copy of the cached tags, or an empty list when none are cached.
        // Tapping a tag stores the string it reports in tags and reloads the first page with the
        // dialog.
        tagList.adapter = TagAdapter(ArrayList(CacheManager.tags ?: arrayListOf())) {
            tags = it
            refreshJobList(isFirstPage = true, resetEmptyLayoutTag = true)
        }
    }

    private fun setHeaderLabel(id: Int, text: String?) {
        // The labels live in the adapter's header view; before that view exists, the null-safe
        // calls make this do nothing.
        listAdapter.getHeaderView()?.findViewById<TextView>(id)?.text = text
    }

    private fun showPanel(panel: View) {
        panel.visibility = View.VISIBLE
        // Event type 106 carrying a TabStyle covers the home tab bar while a panel is open;
        // hidePanel posts Shown to bring the bar back.
        EventBusHelper.postEvent(106, "", HomeFragment.TabStyle.Covered)
    }

    private fun hidePanel(panel: View) {
        panel.visibility = View.GONE
        EventBusHelper.postEvent(106, "", HomeFragment.TabStyle.Shown)
    }

    private fun showCityList() {
        // A city chosen in the list is applied through ApplyCityRunnable wrapping a new
        // LocateRunnable; the second callback does nothing.
        csvCityList.show({ ApplyCityRunnable(LocateRunnable(this), it).run() }, {})
        showPanel(csvCityList)
    }

    fun showAreaFilter() {
        jobAreaFilter.show()
    }

    fun showJobFilter() {
        // Clears any earlier job selection and covers the tab bar; the panel's own visibility is
        // not changed here.
        jsvJobFilterView.setSelectedItems(emptyList())
        EventBusHelper.postEvent(106, "", HomeFragment.TabStyle.Covered)
    }

    fun showFilterPanel() {
        fsvFilterList.show(mActivity, {
            synthesizeOption = it
            hidePanel(fsvFilterList)
            refreshJobList(isFirstPage = true, resetEmptyLayoutTag = true)
        }, { hidePanel(fsvFilterList) })
        showPanel(fsvFilterList)
    }

    fun showOrderFilter() {
        showPanel(jobOrderFilter)
    }

    /** Ends the loading dialog of one running load; it hides when none is left. */
    fun decreaseLoadingCount() {
        // The guard keeps the count from going below 0 when an answer arrives without a matching
        // increase.
        if (loadingCount > 0) {
            loadingCount--
            if (loadingCount == 0) hideLoading()
        }
    }

    /** Whether the applied city came from locating; kept as the cache's positioning mode. */
    fun setCityLocated(located: Boolean) {
        CacheManager.savePositioningMode(located)
    }

    /** The city of the list; every request sends it as city_id. */
    fun setCityId(id: String) {
        CacheManager.saveCityId(id)
    }

    fun getPermissions() = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    // True only when every permission in the array is granted; an empty array gives true.
    fun checkPermissions(context: Context, permissions: Array<String>): Boolean =
            permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /**
     * Loads the first or the next page with the current city and filters. resetEmptyLayoutTag
     * marks a new query: the loading dialog shows and the empty row hides until the answer.
     */
    fun refreshJobList(isFirstPage: Boolean, resetEmptyLayoutTag: Boolean) {
        if (resetEmptyLayoutTag) {
            listAdapter.setEmptyLayout(0)
            // The answer callback decreases this again for the same resetEmptyLayoutTag.
            loadingCount++
            showLoading()
        }
        // For example, with pageNo 2, load-more asks for page 3. A first page always asks for 0,
        // whatever pageNo holds.
        val page = if (isFirstPage) 0 else pageNo + 1
        val district = jobAreaFilter.currentSelectItemModel
        // The all-districts item is sent as a null district id.
        val districtId = if (district.id == jobAreaFilter.allSelectModel.id) null else district.id
        val parameters = JobListTask.Parameters(page, "", jobName, jobType, synthesizeOption, tags, districtId, "", orderBy, parentJobType, "")
        RequestManager2.findHolder(this).execute(parameters, JobListTask::class.java) { task ->
            if (resetEmptyLayoutTag) decreaseLoadingCount()
            // When the view is gone, rvJobList is null and the answer is dropped here, after the
            // loading count was already decreased.
            rvJobList?.finishRefresh(0) ?: return@execute
            val data = task.response?.data
            if (task.response?.errNo == 0 && data != null) {
                // pageNo only moves on success, so a failed load-more asks for the same page
                // again.
                pageNo = page
                if (isFirstPage) jobs.clear()
                // For example, with total_num 25, after pages 0, 1 and 2 jobs holds 10 + 10 + 5 =
                // 25, which is not below 25, so load-more turns off. A null job_list adds nothing.
                jobs.addAll(data.job_list ?: arrayListOf())
                // the last page stops the list asking for more
                rvJobList.setAllowLoad(jobs.size < (data.total_num ?: 0))
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), task.response?.errMsg ?: "网络请求失败")
            }
            // The empty layout is restored after every answer, success or failure, so an empty
            // jobs list now shows the search-empty row.
            listAdapter.setEmptyLayout(R.layout.layout_search_empty)
            listAdapter.setData(jobs)
        }
    }

    private fun openJobDetail(job: Job) {
        // Missing ids are passed on as empty strings.
        JobDetailActivity.start(mActivity as AppCompatActivity, job.jobId ?: "", job.work_city ?: "",
                job.city_id ?: "", job.district_id ?: "")
    }

    /** A complete resume may be sent at once or reviewed first; otherwise the apply form opens. */
    private fun applyJob(job: Job) {
        showLoading()
        RequestManager2.findHolder(this).execute(GetResumeTask.Parameters(job.jobId), GetResumeTask::class.java) {
            hideLoading()
            val data = it.response?.data
            // Any errNo other than 0 shows the server message or the default failure text. This
            // includes a null response, since null != 0.
            if (it.response?.errNo != 0) {
                ToastUtils.showToast(DefaultDialogConfig(), it.response?.errMsg ?: "网络请求失败")
            } else if (data != null && data.isResumeCompleted()) {
                // The popup offers two choices: send at once through sendResume, or open
                // MyResumeFragment in ReviewAndApply mode for this job.
                DeliveryResumePopup(mActivity, data.updateTime, { sendResume(job) }, {
                    pushFragment((MyResumeFragment.Companion).newInstance(MyResumeFragment.PageType.ReviewAndApply, job.jobId))
                }).showAtLocation(mActivity.window.decorView, Gravity.BOTTOM, 0, 0)
            } else {
                // An incomplete resume, or an errNo 0 answer with no data, opens the apply form
                // with the job id and source.
                pushFragment(ApplyJobFragment.newInstance(job.jobId ?: "", job.source.toString()))
            }
        }
    }

    private fun sendResume(job: Job) {
        RequestManager2.findHolder(this).execute(ApplyJobTask.Params(job.jobId), ApplyJobTask::class.java) {
            if (it.response?.errNo == 0) {
                ToastUtils.showToast(DefaultDialogConfig(), "报名已提交，请耐心等待报名结果")
                // The job is marked as applied locally and its row redrawn without a reload;
                // EventBus type 102 is then posted.
                job.is_apply = 1
                listAdapter.notifyDataSetChanged()
                EventBusHelper.postType(102)
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), it.response?.errMsg ?: "网络请求失败")
            }
        }
    }
}
