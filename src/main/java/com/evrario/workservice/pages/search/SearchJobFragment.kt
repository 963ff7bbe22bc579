/*
 * Runs a job search screen with two modes: a history mode that shows the keyword input and saved
 * keywords as tappable chips, and a result mode that shows a pull-to-refresh job list under area,
 * filter and order headers. Submitting a keyword or tapping a chip saves the keyword, switches
 * modes and calls loadJobs. loadJobs builds one request from the shared state (page, filterParams,
 * orderType, the selected area and the input text). Callers set refreshing before each load,
 * because the response handler reads it to decide whether to replace or append the list. Applying
 * to a job first fetches the resume, then either submits directly or opens a resume page.
 */
package com.evrario.workservice.pages.search

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.c.util.PreferenceHelper
import com.c.util.ScreenUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evrario.lib_recyclerview_adapter.PullToRefreshLayout
import com.evrario.network.RequestManager2
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ErrorDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseFragment
import com.evrario.workservice.base.widget.DeliveryResumePopup
import com.evrario.workservice.input.ViewUtilsKt.getColor3 as colorById
import com.evrario.workservice.input.ViewUtilsKt.dpToPx
import com.evrario.workservice.media.CacheManager.INSTANCE as CacheManager
import com.evrario.workservice.model.DistrictInfoModel
import com.evrario.workservice.model.Job
import com.evrario.workservice.network.task.ApplyJobTask
import com.evrario.workservice.network.task.GetResumeTask
import com.evrario.workservice.network.task.JobListTask
import com.evrario.workservice.pages.jobdetail.JobDetailActivity.Companion as JobDetailActivity
import com.evrario.workservice.pages.joblist.JobListAdapter
import com.evrario.workservice.pages.resume.apply.ApplyJobFragment
import com.evrario.workservice.pages.resume.myresume.MyResumeFragment
import com.c.util.KeyboardUtils
import kotlinx.android.synthetic.main.fragment_search_job.*
import org.json.JSONArray

class SearchJobFragment : BaseFragment() {

    companion object {
        /**
         * The area id is kept in the arguments under "work_area_id", and setupAreaFilter reads it
         * back to preselect an area; a null id is passed to selectById as it is.
         */
        fun newInstance(workAreaId: String?) = SearchJobFragment().apply {
            arguments = Bundle().apply {
                putString("work_area_id", workAreaId)
            }
        }
    }

    /**
     * The load callback reads this flag: true replaces jobs with the response page, false appends
     * to it.
     */
    private var refreshing = false
    /**
     * Zero-based page index. It is reset by loadJobs(true) and pull-to-refresh, advanced by
     * load-more, and stepped back after a failed load-more.
     */
    private var page = 0
    /**
     * True in result mode and false in history mode; only setSearching writes it.
     */
    private var isSearching = false
    /**
     * The three panel flags are kept mutually exclusive: each toggle function first closes any
     * other panel whose flag is true.
     */
    private var areaFilterShown = false
    private var filterShown = false
    private var orderFilterShown = false
    private lateinit var listAdapter: JobListAdapter
    private var jobs = ArrayList<Job>()
    private var cityId = ""
    private var cityName = ""
    /**
     * Raw string from the filter view; it is sent unchanged in JobListTask and parsed only to
     * count active filters.
     */
    private var filterParams = ""
    /**
     * Stays empty until the order panel is confirmed, then holds that choice's selectType.
     */
    private var orderType = ""
    /**
     * In-memory copy updated on save; reads go through getSearchHistory, which loads from
     * preferences.
     */
    private var searchHistory = ArrayList<String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_job, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen starts in history mode, with the list and headers hidden.
        setSearching(false)
        // Default label, replaced by setupAreaFilter when a specific area is preselected.
        tvPinHeaderArea.text = "工作地点"
        renderHistory()
        setupStatusBar()
        setupSearchInput()
        setupButtons()
        setupList()
        setupPinHeaders()
        setupAreaFilter()
        setupOrderFilter()
    }

    fun handleBackPressed() {
        val activity = this.activity ?: return
        KeyboardUtils.hideSoftInput(activity)
    }

    private fun setupStatusBar() {
        // The same height sizes the status bar backdrop and offsets the list by the height plus 43
        // dp.
        val statusHeight = ScreenUtil.getStatusBarHeight(mActivity)
        statusBarBgView.layoutParams = statusBarBgView.layoutParams.apply {
            height = statusHeight
        }
        searchListCl.layoutParams = (searchListCl.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = statusHeight + dpToPx(43f)
        }
    }

    private fun showKeyboard(view: View) {
        // The 100 ms delay gives the just-focused input time to settle before the keyboard is
        // requested; "input_method" is the input method system service name.
        view.postDelayed({
            (mActivity.getSystemService("input_method") as InputMethodManager).showSoftInput(view, 0)
        }, 100)
    }

    private fun setupSearchInput() {
        etInput.requestFocus()
        showKeyboard(etInput)
        etInput.addTextChangedListener(
            SearchTextWatcher()
        )
        // Only the IME search action with non-empty text starts a search, yet the lambda returns
        // true for every action, so all actions are consumed.
        etInput.setOnEditorActionListener { _, actionId, _ ->
            if (!etInput.text.isNullOrEmpty() && actionId == EditorInfo.IME_ACTION_SEARCH) {
                setSearching(true)
                // Here this only hides the soft keyboard.
                handleBackPressed()
                // Making the container focusable gives focus a place to go when etInput clears its
                // focus 50 ms later.
                clSearchView.isFocusable = true
                clSearchView.isFocusableInTouchMode = true
                addHistory(etInput.text.toString())
                // Set before loadJobs so the new keyword's results replace the old list.
                refreshing = true
                loadJobs(true)
                etInput.postDelayed({
                    etInput.clearFocus()
                }, 50)
            }
            true
        }
        // Focusing the input again returns to history mode; closing area and filter also closes
        // the order panel, because toggleAreaFilter closes it when open.
        etInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setSearching(false)
                toggleAreaFilter(false)
                toggleFilterPanel(false)
            }
        }
    }

    private fun setupButtons() {
        tvBack.setOnClickListener {
            activity?.finish()
        }
        tvCancel.setOnClickListener {
            activity?.finish()
        }
        // Saving an empty list and re-rendering clears the chips and hides the history title and
        // delete button.
        tvDelete.setOnClickListener {
            saveHistory(ArrayList())
            renderHistory()
        }
    }

    private fun setupList() {
        // The two callbacks route a row tap to the detail page and an apply tap to applyJob.
        listAdapter = JobListAdapter(this, false, null, null,
            { job -> startJobDetail(job) },
            ::applyJob
        )
        rvSearchList.adapter = listAdapter
        rvSearchList.setAllowRefresh(true)
        rvSearchList.setAllowLoad(true)
        // Both gestures pass false, so loadJobs shows no loading dialog and keeps the page set
        // here.
        rvSearchList.setOnRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
            override fun onRefresh(layout: PullToRefreshLayout?) {
                refreshing = true
                page = 0
                loadJobs(false)
            }

            override fun onLoadMore(layout: PullToRefreshLayout?) {
                refreshing = false
                page += 1
                loadJobs(false)
            }
        })
    }

    private fun startJobDetail(job: Job) {
        // Null job fields are passed as empty strings.
        JobDetailActivity.start(
            (mActivity as AppCompatActivity),
            job.jobId ?: "", job.work_city ?: "", job.city_id ?: "", job.district_id ?: ""
        )
    }

    /**
     * A loading dialog covers the resume fetch; its callback hides it before branching.
     */
    private fun applyJob(job: Job) {
        showLoading()
        RequestManager2.instance.findHolder(this)
            .execute(GetResumeTask.Parameters(job.jobId), GetResumeTask::class.java,
                { task ->
                    hideLoading()
                    // A missing response makes errNo null, which is not 0, so it takes the error
                    // branch with the fallback message.
                    if (task.response?.errNo != 0) {
                        ToastUtils.showToast(DefaultDialogConfig(), task.response?.errMsg ?: "网络请求失败")
                    } else {
                        //简历完整时弹窗确认投递
                        val data = task.response?.data
                        // A complete resume opens a bottom popup: its first action submits through
                        // applyJob4, its second opens MyResumeFragment to review and apply. Any
                        // other case opens ApplyJobFragment.
                        if (data != null && data.isResumeCompleted()) {
                            val popup = DeliveryResumePopup(mActivity, data.updateTime, {
                                applyJob4(job)
                            }, {
                                replaceFragment((MyResumeFragment.Companion).newInstance(
                                    MyResumeFragment.PageType.ReviewAndApply, job.jobId
                                ))
                            })
                            popup.showAtLocation(mActivity.window.decorView, Gravity.BOTTOM, 0, 0)
                        } else {
                            replaceFragment(ApplyJobFragment.newInstance(job.jobId ?: "", "${job.source}"))
                        }
                    }
                })
    }

    /**
     * Submits the application. On success it sets is_apply = 1 on the shared Job object and
     * refreshes the adapter, so the row shows its applied state without a reload.
     */
    private fun applyJob4(job: Job) {
        RequestManager2.instance.findHolder(this)
            .execute(
                ApplyJobTask.Params(job.jobId), ApplyJobTask::class.java,
                { task ->
                    hideLoading()
                    // Only errNo exactly 0 counts as success; a null response goes to the error
                    // toast.
                    if (task.response?.errNo == 0) {
                        ToastUtils.showToast(DefaultDialogConfig(), "报名已提交，请耐心等待报名结果")
                        job.is_apply = 1
                        listAdapter.notifyDataSetChanged()
                    } else
                        ToastUtils.showToast(DefaultDialogConfig(), task.response?.errMsg ?: "网络请求失败")
                })
    }

    private fun setupPinHeaders() {
        llPinHeaderArea.setOnClickListener {
            onAreaHeaderClick()
        }
        llPinHeaderFilter.setOnClickListener {
            showFilterDialog()
        }
        llPinHeaderOrder.setOnClickListener {
            onOrderHeaderClick()
        }
    }

    private fun showFilterDialog() {
        // Flips the panel and registers callbacks: the first gets the confirmed filter string, the
        // second handles cancel.
        toggleFilterPanel(!filterShown)
        // The counter is created on each dialog opening and captured by the confirm callback.
        var filteredCount = 0
        fsvFilterList.show(mActivity, {
            toggleFilterPanel(false)
            filterParams = it
            try {
                // Wrapping in brackets lets the object string parse as a one-element array. With
                // education 3, salary 1 and work_experience 5, only education and experience
                // differ from 1, 1 and 2, so the count is 2 and the header shows "筛选 2" in blue.
                val jobListCondition = "[$it]"
                val jsonObject = JSONArray(jobListCondition).getJSONObject(0)
                val education = jsonObject.getInt("education")
                val salary = jsonObject.getInt("salary")
                val exp = jsonObject.getInt("work_experience")
                if (education != 1) filteredCount += 1
                if (salary != 1) filteredCount += 1
                if (exp != 2) filteredCount += 1
            } catch (e: Exception) {
                e.printStackTrace()
            }
            tvPinHeaderFilter.text = if (filteredCount != 0) "筛选 $filteredCount" else "筛选条件"
            tvPinHeaderFilter.setTextColor(if (filteredCount != 0) colorById(R.color.app_theme_blue) else colorById(R.color.black))

            // Every confirm starts a fresh first-page search with the loading dialog.
            refreshing = true
            loadJobs(true)
        }, {
            // Cancel only closes the panel; filterParams keeps its previous value.
            toggleFilterPanel(false)
        })
    }

    private fun onAreaHeaderClick() {
        toggleAreaFilter(!areaFilterShown)
    }

    private fun setupAreaFilter() {
        // Seeds the area list from the cached current city, then preselects the area id passed to
        // newInstance.
        jobAreaFilter.setCurrentCityModel(CacheManager.currentCityInfo)
        jobAreaFilter.selectById(arguments?.getString("work_area_id"))
        // Selecting "all" shows the default label; otherwise the item's name, with the default
        // label as fallback.
        val initName = if (jobAreaFilter.currentSelectItemModel.id == jobAreaFilter?.allSelectModel?.id) {
            "工作地点"
        } else {
            jobAreaFilter.currentSelectItemModel.name ?: "工作地点"
        }
        tvPinHeaderArea.text = initName
        jobAreaFilter.onFilterDismiss = {
            toggleAreaFilter(false)
        }
        // For the "all" option the label is a prefix plus the cached city name, or a fallback when
        // there is none. Any confirm then reloads from page 0.
        jobAreaFilter.onConfirmClick = { m ->
            val name = if (m?.id == jobAreaFilter?.allSelectModel?.id) {
                "全" + (CacheManager.currentCityInfo?.name ?: "部")
            } else {
                m?.name ?: "工作地点"
            }
            tvPinHeaderArea.text = name
            toggleAreaFilter(false)
            refreshing = true
            loadJobs(true)
        }
        // Reset only restores the label; no reload happens until a confirm.
        jobAreaFilter.onReset = {
            tvPinHeaderArea.text = "工作地点"
        }
    }

    private fun onOrderHeaderClick() {
        // The click is ignored when the cached order option list is null or empty.
        if (CacheManager.homeOption.orderOption?.list.isNullOrEmpty()) return
        toggleOrderPanel(!orderFilterShown)
    }

    private fun setupOrderFilter() {
        jobOrderFilter.onFilterDismiss = {
            toggleOrderPanel(false)
        }
        // Shows the chosen option's text (or a fallback label), stores its selectType for the
        // request, then reloads from page 0.
        jobOrderFilter.onConfirmClick = {
            tvPinHeaderOrder.text = it?.selectContent ?: "离我最近"
            orderType = it?.selectType ?: ""
            toggleOrderPanel(false)
            refreshing = true
            loadJobs(true)
        }
    }

    private fun toggleAreaFilter(show: Boolean) {
        // Closing the other panels first keeps only one open. The mutual calls end because each
        // close sets its flag false before any further check.
        if (filterShown) toggleFilterPanel(false)
        if (orderFilterShown) toggleOrderPanel(false)
        // The flag is stored before the empty-data check. With no area data the panel stays hidden
        // and the flag is cleared, and only a request to open the panel shows the failure toast.
        areaFilterShown = show
        if (jobAreaFilter.dataSet.isEmpty()) {
            if (show) ToastUtils.showToast(ErrorDialogConfig(), "工作地点数据获取失败")
            areaFilterShown = false
            return
        }
        if (areaFilterShown) {
            jobAreaFilter.show()
            tvPinHeaderArea.setTextColor(colorById(R.color.app_theme_blue))
            ivPinHeaderArea.setImageResource(R.drawable.icon_arrow_select_blue)
        } else {
            // The area filter is dismissed as a shown/dismissed component, while the other two
            // panels just toggle visibility.
            if (jobAreaFilter.isShowing) {
                jobAreaFilter.dismiss()
            }
            tvPinHeaderArea.setTextColor(colorById(R.color.black))
            ivPinHeaderArea.setImageResource(R.drawable.icon_arrow_select)
        }
    }

    private fun toggleFilterPanel(show: Boolean) {
        if (areaFilterShown) toggleAreaFilter(false)
        if (orderFilterShown) toggleOrderPanel(false)
        filterShown = show
        fsvFilterList.run { if (filterShown) visibility = View.VISIBLE else visibility = View.GONE }
        tvPinHeaderFilter.run {
            if (filterShown) {
                setTextColor(colorById(R.color.app_theme_blue))
            } else {
                // On close the filter header stays blue while it shows an active count, meaning
                // its text differs from the no-filter label.
                setTextColor(
                    if (tvPinHeaderFilter.text == "筛选条件") colorById(R.color.black)
                    else colorById(R.color.app_theme_blue)
                )
            }
        }
        ivPinHeaderFilter.run {
            if (filterShown) setImageResource(R.drawable.icon_arrow_select_blue)
            else setImageResource(R.drawable.icon_arrow_select)
        }
    }

    private fun toggleOrderPanel(show: Boolean) {
        if (areaFilterShown) toggleAreaFilter(false)
        if (filterShown) toggleFilterPanel(false)
        orderFilterShown = show
        jobOrderFilter.run { if (orderFilterShown) visibility = View.VISIBLE else visibility = View.GONE }
        tvPinHeaderOrder.run {
            if (orderFilterShown) {
                setTextColor(colorById(R.color.app_theme_blue))
            } else {
                // The order header goes back to black on close whatever order was chosen.
                setTextColor(
                    colorById(R.color.black)
                )
            }
        }
        ivPinHeaderOrder.run {
            if (orderFilterShown) setImageResource(R.drawable.icon_arrow_select_blue)
            else setImageResource(R.drawable.icon_arrow_select)
        }
    }

    private fun setSearching(searching: Boolean) {
        // Result mode shows back, the list, the header row and its divider; history mode shows
        // cancel and the history block instead.
        isSearching = searching
        if (searching) {
            tvCancel.visibility = View.GONE
            tvBack.visibility = View.VISIBLE
            clHistoryContent.visibility = View.GONE
            rvSearchList.visibility = View.VISIBLE
            linearLayout2.visibility = View.VISIBLE
            filterViewBottomLine.visibility = View.VISIBLE
        } else {
            tvBack.visibility = View.GONE
            tvCancel.visibility = View.VISIBLE
            clHistoryContent.visibility = View.VISIBLE
            rvSearchList.visibility = View.GONE
            linearLayout2.visibility = View.GONE
            filterViewBottomLine.visibility = View.GONE
        }
    }

    /**
     * Moves the keyword to the front without duplicating it and caps the list at 20. With 20
     * stored and a new keyword the list reaches 21, and removeAt(20) drops the oldest; a repeated
     * keyword only moves, so the size is unchanged.
     */
    private fun addHistory(keyword: String) {
        val history = getSearchHistory()
        if (history.contains(keyword)) {
            history.remove(keyword)
        }
        history.add(0, keyword)
        if (history.size > 20) {
            history.removeAt(20)
        }
        saveHistory(history)
        renderHistory()
    }

    private fun saveHistory(value: ArrayList<String>) {
        searchHistory = value
        // The whole list is written as one JSON array string, replacing whatever was stored
        // before.
        PreferenceHelper(mActivity, "kSearchHistory").putString("kSearchHistoryList", Gson().toJson(value))
    }

    private fun getSearchHistory(): ArrayList<String> {
        val shareUtil = PreferenceHelper(mActivity, "kSearchHistory")
        // A missing or empty value gives an empty list; otherwise Gson parses it as
        // ArrayList<String> through the parameterized type token.
        if (shareUtil.getString("kSearchHistoryList").isNullOrEmpty()) {
            return ArrayList()
        }
        return Gson().fromJson(
            shareUtil.getString("kSearchHistoryList"),
            TypeToken.getParameterized(ArrayList::class.java, String::class.java).type
        )
    }

    private fun renderHistory() {
        // Chips are rebuilt from preferences on every call. One params object is shared by all
        // chips, giving each 10 dp top and right margins.
        rlHistory.removeAllViews()
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = dpToPx(10f)
        params.rightMargin = dpToPx(10f)
        getSearchHistory().forEach {
            val itemView = LayoutInflater.from(mActivity).inflate(
                R.layout.item_search_history, null, false
            )
            // Assumes item_search_history contains tvSearchHistory; the !! throws if it does not.
            itemView.findViewById<TextView>(R.id.tvSearchHistory)!!.text = it
            itemView.setOnClickListener(
                HistoryItemClickListener(it, this, params)
            )
            rlHistory.addView(itemView, params)
        }
        // Reads preferences again to decide whether the history title and delete button are shown.
        if (getSearchHistory().size == 0) {
            tvSearchHistory.visibility = View.GONE
            tvDelete.visibility = View.GONE
        } else {
            tvSearchHistory.visibility = View.VISIBLE
            tvDelete.visibility = View.VISIBLE
        }
    }

    private inner class SearchTextWatcher : TextWatcher {

        /**
         * In result mode every edit shows the current text as a toast; in history mode edits do
         * nothing here.
         */
        override fun afterTextChanged(s: Editable) {
            if (isSearching) {
                ToastUtils.showToast(DefaultDialogConfig(), s.toString())
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private inner class HistoryItemClickListener(
        private val text: String,
        private val fragment: SearchJobFragment,
        private val params: ViewGroup.MarginLayoutParams
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Sets the chip text first, so addHistory and loadJobs read it from etInput. Re-adding
            // the keyword moves it to the front of the history.
            setKeyword(text)
            fragment.setSearching(true)
            fragment.handleBackPressed()
            fragment.clSearchView.isFocusable = true
            fragment.clSearchView.isFocusableInTouchMode = true
            fragment.addHistory(fragment.etInput.text.toString())
            fragment.refreshing = true
            fragment.loadJobs(true)
            fragment.etInput.postDelayed({
                fragment.etInput.clearFocus()
            }, 50)
        }
    }

    private fun setKeyword(keyword: String) {
        etInput.setText(keyword)
    }

    /**
     * show=true is used for new searches: it shows the loading dialog and resets page to 0.
     * Gesture loads pass false and keep the page chosen by the caller.
     */
    fun loadJobs(show: Boolean) {
        if (show) {
            showLoading()
            page = 0
        }
        // Selecting "all" sends no area id.
        val currentAreaInfo: DistrictInfoModel? = if (
            jobAreaFilter.currentSelectItemModel.id == jobAreaFilter.allSelectModel.id) {
            null
        } else jobAreaFilter.currentSelectItemModel

        // Positional parameters; the slots this screen does not use are sent as empty strings.
        val task = JobListTask.Parameters(
            page,
            etInput.text.toString(),
            "",
            "",
            filterParams,
            "",
            currentAreaInfo?.id,
            "",
            orderType,
            "",
            ""
        ).apply {
            // cityId overrides the task's city only when non-empty.
            if (cityId.isNotEmpty()) {
                city_id = cityId
            }
        }

        RequestManager2.instance.findHolder(this)
            .execute(task, JobListTask::class.java,
                { task ->
                    if (show) hideLoading()
                    // If rvSearchList resolves to null when the response arrives, all UI updates
                    // are skipped.
                    rvSearchList?.run {
                        // The refresh or load-more animation stops first, whatever the outcome.
                        this.refreshComplete(0)
                        if (task.response?.errNo == 0) {
                            task.response?.data?.run {
                                if (!job_list.isNullOrEmpty()) {
                                    // An empty page clears the list on refresh; on load-more it
                                    // leaves the list unchanged.
                                    if (refreshing) {
                                        jobs = job_list ?: ArrayList()
                                    } else {
                                        jobs.addAll(job_list ?: ArrayList())
                                    }
                                } else if (refreshing) {
                                    jobs.clear()
                                }
                                listAdapter.setData(jobs)
                                // Load-more stays on only while total_num exceeds the shown rows:
                                // total_num 25 with 20 rows keeps it on, 25 rows turns it off, and
                                // a missing total_num counts as 0, which turns it off.
                                if ((total_num ?: 0) <= listAdapter.itemCount) {
                                    rvSearchList.setAllowLoad(false)
                                } else {
                                    rvSearchList.setAllowLoad(true)
                                }
                            }
                            if (jobs.isNullOrEmpty()) {
                                // The empty state appears after 1 s and is checked again, so a
                                // later non-empty load is not covered by it.
                                postDelayed({
                                    if (!jobs.isNullOrEmpty()) return@postDelayed
                                    emptyJobRl?.visibility = View.VISIBLE
                                    netErrorLl?.visibility = View.GONE
                                }, 1000)
                            } else {
                                emptyJobRl?.visibility = View.GONE
                                netErrorLl?.visibility = View.GONE
                            }
                        } else {
                            // A failed load-more steps the page back, so the next attempt asks for
                            // the same page.
                            if (!show && !refreshing) page -= 1
                            // Existing rows stay on failure.
                            listAdapter.setData(jobs)
                            if (jobs.isNullOrEmpty()) {
                                postDelayed({
                                    if (!jobs.isNullOrEmpty()) return@postDelayed
                                    emptyJobRl?.visibility = View.GONE
                                    netErrorLl?.visibility = View.VISIBLE
                                    netErrorMsgTv?.text = (task.response?.errMsg ?: "网络加载失败")
                                    // Makes the retry button's loadJobs(true) replace the list
                                    // rather than append to it.
                                    refreshing = true
                                    netErrorRefreshTv?.setOnClickListener { loadJobs(true) }
                                }, 1000)
                            } else {
                                // When rows are already shown, a failure only shows a toast and
                                // keeps the list.
                                ToastUtils.showToast(
                                    DefaultDialogConfig(), task.response?.errMsg
                                        ?: "网络请求错误，请稍后重试"
                                )
                            }
                        }
                    }
                }
            )
    }

}
