/*
 * Shows one job's details with a list of recommended jobs, and lets the user bookmark the job,
 * share a poster of it and apply for it. Arguments from newInstance give the job id and location;
 * onVisible starts loadJobDetail, and its response fills the header, the recommendation rows, the
 * bookmark icon and the apply button. Bookmark, share and apply first send logged-out users to the
 * login screen. The `collected` flag and `posterDetail` are set only by server responses. Back
 * navigation and recommendation clicks count the JobDetailFragment instances in the fragment
 * manager to decide between closing the activity, popping, pushing or replacing.
 */
package com.evrario.workservice.pages.jobdetail

import android.app.Application
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrario.lib_recyclerview_adapter.adapter.ItemFactory
import com.evrario.lib_recyclerview_adapter.adapter.RecyclerAdapterKt
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt
import com.evrario.network.RequestManager2 as RequestManager
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.workservice.R
import com.evrario.workservice.SfApplication
import com.evrario.workservice.base.BaseTitleFragment
import com.evrario.workservice.base.widget.DeliveryResumePopup
import com.evrario.workservice.event.EventBean
import com.evrario.workservice.event.EventBusHelper.INSTANCE as EventBusHelper
import com.evrario.workservice.model.JobDetailModel
import com.evrario.workservice.network.task.ApplyJobTask
import com.evrario.workservice.network.task.CollectCancelTask
import com.evrario.workservice.network.task.CollectTask
import com.evrario.workservice.network.task.GetResumeTask
import com.evrario.workservice.network.task.JobDetailTask
import com.evrario.workservice.pass.SFLoginActivity
import com.evrario.workservice.pass.SessionManager
import com.evrario.workservice.pages.jobdetail.poster.PosterDialog
import com.evrario.workservice.pages.jobdetail.RecommendJobItemView as JobDetailItemView
import com.evrario.workservice.pages.resume.apply.ApplyJobFragment
import com.evrario.workservice.pages.resume.myresume.MyResumeFragment
import kotlinx.android.synthetic.main.fragment_job_detail.*
import org.greenrobot.eventbus.Subscribe

class JobDetailFragment : BaseTitleFragment() {

    private var container: ViewGroup? = null
    /**
     * Set only by a successful loadJobDetail. The share button checks isInitialized, so a share
     * tap before the first successful load does nothing.
     */
    private lateinit var posterDetail: JobDetailModel
    private var jobId: String? = null
    private var cityId: String? = null
    private var districtId: String? = null
    /**
     * The job's `source` from the last successful detail load. checkResume passes it to
     * ApplyJobFragment, so it is null if no load has succeeded yet.
     */
    private var source: String? = null
    /**
     * Mirrors the bookmark icon and is changed only through updateCollectIcon. A bookmark tap asks
     * the server for the opposite of this value.
     */
    private var collected = false
    lateinit var adapter: RecyclerAdapterKt<JobDetailState>

    companion object {
        // This overload sets no city or district id, so those fields stay null and the poster
        // dialog receives empty strings for them.
        fun newInstance(jobId: String, workCity: String) =
            JobDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("job_id", jobId)
                    putString("key_job_work_city", workCity)
                }
            }

        fun newInstance(jobId: String, workCity: String, cityId: String, districtId: String) =
            JobDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("job_id", jobId)
                    putString("key_job_work_city", workCity)
                    putString("city_id", cityId)
                    putString("district_id", districtId)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy, so event delivery spans the whole fragment
        // lifetime and not just the view's.
        EventBusHelper.register(this)
        jobId = arguments?.getString("job_id")
        cityId = arguments?.getString("city_id")
        districtId = arguments?.getString("district_id")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun onReceiveMsg(eventBean: EventBean) {
        when (eventBean.type) {
            // An event of this type only hides the share button and changes nothing else on the
            // page.
            109 -> {
                naviShare?.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // bindClickListeners creates the adapter, so it must run before any load. Passing true to
        // both setters below hides the content and the error layout until the first response
        // arrives.
        bindClickListeners()
        setupToolbar()
        setRootVisible(true)
        setNetErrorVisible(true)
    }

    override fun onVisible() {
        super.onVisible()
        // Runs on every onVisible call, so each time the page becomes visible the details are
        // fetched again and the list is rebuilt.
        loadJobDetail()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Throws if the framework passes a null container.
        this.container = container!!
        return inflater.inflate(R.layout.fragment_job_detail, container, false)
    }


    private fun setupToolbar() {
        titleView.title = "职位详情"
        titleView.setLeftClickListener {
            // When this is the only detail page in the fragment manager, the whole activity closes
            // instead of popping back.
            if (countJobDetailFragments() == 1) {
                activity?.finish()
            } else {
                navigateBack()
            }
        }
        updateCollectIcon(false)
        job_detail_collect_btn.setOnClickListener {
            if (!SessionManager.isLoggedIn()) {
                SFLoginActivity.start(
                    SfApplication.instance as Application)
            } else {
                // `collected` is not flipped here; it changes only when the server confirms, so a
                // failed request leaves the icon as it was.
                toggleCollect(!collected)
            }
        }
        naviShare.setOnClickListener {
            if (!SessionManager.isLoggedIn()) {
                SFLoginActivity.start(
                    SfApplication.instance as Application)
            } else if (::posterDetail.isInitialized) {
                PosterDialog(context!!,
                        activity?.window?.decorView as ViewGroup, posterDetail, jobId ?: "",
                        cityId ?: "", districtId ?: "").show()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Mirrors the toolbar's left button: the base back handling runs only while more than one
        // detail page exists. Otherwise the activity finishes and the press counts as consumed.
        return if (countJobDetailFragments() > 1) {
            super.onBackPressed()
        } else {
            activity?.finish()
            true
        }
    }

    private fun countJobDetailFragments(): Int {
        // Returns 0 when the fragment manager or its list is null, which sends both callers down
        // their close-the-activity path.
        return fragmentManager?.fragments?.count { it is JobDetailFragment } ?: 0
    }

    // true hides the content root, false shows it
    private fun setRootVisible(visible: Boolean) {
        jobDetailRoot.visibility = if (visible) View.GONE else View.VISIBLE
    }

    // true hides the error layout and shows the collect and share buttons, false the reverse
    private fun setNetErrorVisible(visible: Boolean) {
        netErrorLayout.visibility = if (visible) View.GONE else View.VISIBLE
        job_detail_collect_btn.visibility= if (visible) View.VISIBLE else View.GONE
        naviShare.visibility= if (visible) View.VISIBLE else View.GONE
    }

    private fun bindClickListeners() {
        applyTv.setOnClickListener {
            if (!SessionManager.isLoggedIn()) {
                SFLoginActivity.start(
                    SfApplication.instance as Application)
            } else {
                // A null jobId makes the apply tap do nothing. An empty string still reaches
                // checkResume.
                jobId?.let { jobId ->
                    checkResume(jobId)
                }
            }
        }
        setupRecyclerView()
        // The retry button on the error layout repeats the same detail request.
        base_error_btn_text.setOnClickListener {
            loadJobDetail()
        }
    }


    private fun updateCollectIcon(isCollect: Boolean) {
        collected = isCollect
        if (isCollect) {
            naviCollect.setImageResource(R.mipmap.detail_collect_selected)
        } else {
            naviCollect.setImageResource(R.mipmap.detail_collect_normal)
        }
    }

    private fun toggleCollect(isFaved: Boolean) {
        // A null or empty jobId skips both the request and the loading indicator.
        jobId?.takeIf { it.isNotEmpty() }?.let {
            showLoading()
            if (isFaved) {
                RequestManager.findHolder(this)
                    .execute(CollectTask.Parameters(it), CollectTask::class.java) {
                        hideLoading()
                        if (it.response?.errNo == 0) {
                            updateCollectIcon(true)
                            ToastUtils.showToast(DefaultDialogConfig(), "已收藏", 1000)
                        } else {
                            ToastUtils.showToast(DefaultDialogConfig(), it.response?.errMsg ?: "网络请求失败")
                        }
                    }
            } else {
                RequestManager.findHolder(this)
                    .execute(CollectCancelTask.Parameters(it),
                        CollectCancelTask::class.java) {
                        hideLoading()
                        if (it.response?.errNo == 0) {
                            updateCollectIcon(false)
                            ToastUtils.showToast(DefaultDialogConfig(), "取消收藏", 1000)
                        } else {
                            ToastUtils.showToast(DefaultDialogConfig(), it.response?.errMsg ?: "网络请求失败")
                        }
                    }
            }
        }
    }

    private fun setupRecyclerView() {
        adapter = object : RecyclerAdapterKt<JobDetailState>(mActivity) {
            override fun bindData(viewHolderKt: ViewHolderKt,
                                  data: JobDetailState,
                                  position: Int,
                                  dataCount: Int,
                                  viewType: Int) {
                // The view is cast to match the type chosen by the item factory below. The header
                // state gets JobDetailHeaderView and a recommendation gets the recommendation row
                // view.
                if (data is DetailModelState) {
                    (viewHolderKt.doInflatedView as JobDetailHeaderView).bind(data)
                } else if (data is RecommendJobState) {
                    (viewHolderKt.doInflatedView as JobDetailItemView).also {
                        it.itemClick = {
                            if(countJobDetailFragments()>=2){
                                replaceFragment(newInstance(data.model.jobId ?: "",
                                    data.model.workCity ?: ""))
                            }else{
                                pushFragment(newInstance(data.model.jobId ?: "",
                                    data.model.workCity ?: ""))
                            }
                        }
                    }.bind(data)
                }
            }
        }
        adapter.setItemFactory(object : ItemFactory {
            override fun getViewType(data: Any): Int {
                // Only the header state maps to type 1. For a list [header, job, job], the types
                // are 1, 2, 2, and every non-header item gets a recommendation row.
                return if (data is DetailModelState) 1 else 2
            }

            override fun getViewByViewType(viewType: Int,
                                           parent: ViewGroup): View {
                return when (viewType) {
                    1 -> JobDetailHeaderView(mActivity)
                    else -> JobDetailItemView(mActivity, null, 0)
                }
            }

        })
        jobDetailRecycleView.also {
            it.layoutManager = LinearLayoutManager(mActivity)
            it.adapter = adapter
        }
    }

    private fun loadJobDetail() {
        jobId?.takeIf { it.isNotEmpty() }?.let { jobId ->
            showLoading()
            RequestManager.findHolder(this)
                .execute(JobDetailTask.Parameters(jobId),
                    JobDetailTask::class.java) {
                    hideLoading()
                    // The content root is shown for every response, good or bad. Whether the error
                    // layout covers it is decided below.
                    setRootVisible(false)
                    if (it.response?.errNo == 0 && it.response?.data != null) {
                        it.response?.data?.also {
                            posterDetail = it
                            // Overrides the server's workCity with the city passed in newInstance,
                            // which may be null, before the header binds it.
                            it.workCity = arguments?.getString("key_job_work_city")
                            bindJobDetail(it)
                            source = it.source
                            // Rebuilds the whole list: the header first, then one row per
                            // recommended job. If the recommended list is null, the list holds
                            // only the header.
                            mutableListOf<JobDetailState>().apply {
                                add(DetailModelState(it))
                                it.recommendedJobList?.forEach {
                                    add(RecommendJobState(it))
                                }
                            }.also {
                                adapter.setDataItems(it)
                            }
                        }
                        setNetErrorVisible(true)
                    } else {
                        // A failed response, or one with no data, shows the error layout and hides
                        // the bookmark and share buttons. The list keeps whatever it showed
                        // before.
                        setNetErrorVisible(false)
                    }
                }
        }
    }

    private fun bindJobDetail(childBean: JobDetailModel) {
        // 收藏
        updateCollectIcon(childBean.is_favorite == "1")
        // 立即报名
        when (childBean.is_apply) {
            "1" -> {
                applyTv.text = "已报名"
                // The disabled state stays until a later load returns a value other than "1".
                applyTv.isEnabled = false
            }
            else -> {
                applyTv.text = "立即报名"
                applyTv.isEnabled = true
            }
        }
    }

    private fun checkResume(jobId: String) {
        showLoading()
        RequestManager.findHolder(this).execute(GetResumeTask.Parameters(jobId),
            GetResumeTask::class.java) {
            hideLoading()
            if (it.response?.errNo == 0) {
                val resumeModel = it.response?.data
                // A resume that exists and is complete opens the delivery popup, with one callback
                // that applies directly and one that opens the resume for review before applying.
                // A missing or incomplete resume goes to the full application form.
                if (resumeModel != null && resumeModel.isResumeCompleted()) {
                    DeliveryResumePopup(
                        mActivity,
                        resumeModel.updateTime,
                        { applyJob(jobId) },
                        {
                            pushFragment(MyResumeFragment.newInstance(
                                MyResumeFragment.PageType.ReviewAndApply, jobId))
                        }).also {
                        it.showAtLocation(mActivity.window.decorView, Gravity.BOTTOM, 0, 0)
                    }
                } else {
                    pushFragment(ApplyJobFragment.newInstance(jobId, source))
                }
            } else {
                ToastUtils.showToast(DefaultDialogConfig(),
                    it.response?.errMsg ?: "网络请求失败")
            }
        }
    }

    private fun applyJob(jobId: String) {
        RequestManager.findHolder(this)
            .execute(ApplyJobTask.Params(jobId), ApplyJobTask::class.java) {
                hideLoading()
                if (it.response?.errNo == 0) {
                    ToastUtils.showToast(DefaultDialogConfig(), "报名已提交，请耐心等待报名结果")
                    // Reloading after a successful application lets bindJobDetail update the apply
                    // button from the server's new is_apply value. The event of type 102 is then
                    // posted to other subscribers.
                    loadJobDetail()
                    EventBusHelper.postType(102)
                } else {
                    ToastUtils.showToast(DefaultDialogConfig(), it.response?.errMsg ?: "网络请求失败")
                }
            }
    }
}
