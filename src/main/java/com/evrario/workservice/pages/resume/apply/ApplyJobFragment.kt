/*
 * Shows a job application form filled from the resume fetched for one job, lets the user edit it,
 * then saves it and optionally applies. onCreate reads the job id and source type. onViewCreated
 * sets up the views, then loadResume fetches the resume and fillResumeData puts it into the form.
 * Both buttons validate only the sections that are visible, then call submitResume, which chains a
 * save, a second resume fetch in checkResumeAndSubmit and, when submitting, applyJob. Whether the
 * education and work sections are visible decides both what is validated and what is sent, and
 * source type "2" keeps both hidden.
 */
package com.evrario.workservice.pages.resume.apply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.c.util.ScreenUtil
import com.evrario.network.RequestManager2
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseActivity
import com.evrario.workservice.base.BaseFragment
import com.evrario.workservice.event.EventBusHelper
import com.evrario.workservice.input.ViewUtilsKt.dpToPx
import com.evrario.workservice.input.ViewUtilsKt.getColor3 as getColor
import com.evrario.workservice.model.ResumeModel
import com.evrario.workservice.network.task.ApplyJobTask
import com.evrario.workservice.network.task.BeforeApplySaveParameters
import com.evrario.workservice.network.task.BeforeApplySaveResumeTask
import com.evrario.workservice.network.task.GetResumeTask
import com.evrario.workservice.pages.resume.myresume.MyResumeScrollView
import com.evrario.workservice.pages.resume.writeresume.view.EditResumeDoubleOptionView
import kotlinx.android.synthetic.main.fragment_apply_job.*
import kotlin.math.abs

/**
 * Job application form
 * Contains basic info, education, and work experience sections
 */
class ApplyJobFragment : BaseFragment() {

    /**
     * The values are kept in the fragment's arguments Bundle so they survive re-creation, and
     * onCreate reads them back with these keys.
     */
    companion object {
        private const val ARG_JOB_ID = "job_id"
        private const val ARG_SOURCE_TYPE = "source_type"

        /**
         * sourceType may be null, and only the exact value "2" changes behaviour: it hides
         * education and work experience and lets an empty mail be sent as null.
         */
        fun newInstance(jobId: String, sourceType: String?): ApplyJobFragment {
            val fragment = ApplyJobFragment()
            val args = Bundle()
            args.putString(ARG_JOB_ID, jobId)
            args.putString(ARG_SOURCE_TYPE, sourceType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null if the arguments are missing. loadResume passes it on unchanged, while applyJob
     * stops early on null or empty.
     */
    private var jobId: String? = null
    private var sourceType: String? = null
    /**
     * Set after layout in setupViews and used by the scroll listener to map scrollY onto a 0 to 1
     * fraction.
     */
    private var scrollRange: Float = 0f
    /**
     * Holds the resume from loadResume only. The later fetch in checkResumeAndSubmit does not
     * update it.
     */
    private var resumeModel: ResumeModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        jobId = arguments?.getString(ARG_JOB_ID)
        sourceType = arguments?.getString(ARG_SOURCE_TYPE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_apply_job, container, false)
    }

    /**
     * Views and callbacks are set up before the resume request starts, so the sections already
     * begin hidden when fillResumeData runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        loadResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returning true marks the back press as handled here, so navigateBack is the only exit path
     * taken.
     */
    override fun onBackPressed(): Boolean {
        navigateBack()
        return true
    }

    private fun setupViews() {
        // Status bar stub
        viewStatusBarStub.layoutParams.height = ScreenUtil.getStatusBarHeight(supportActivity)

        // Title setup: scroll distance after which the title bar is fully shown
        applyTitleTv.post {
            // Posted so the view positions are laid out before they are read. Example: bottom 300,
            // top 0 and dpToPx results of 48 and 67 give 300 - 48 - 0 - 67 = 185.
            scrollRange = (applyTitleTv.bottom - dpToPx(16F) - titleRl.top - dpToPx(22.5F)).toFloat()
        }

        // Setup scroll listener
        setupScroll()

        // Back button
        backIv.setOnClickListener {
            navigateBack()
        }

        // Hide education and experience sections initially
        educationInfoLL.visibility = View.GONE
        // The sections start hidden. Because validation and the save payload both check
        // visibility, a hidden section is neither validated nor sent.
        applyEducationInfoView.visibility = View.GONE
        workExperienceHeadLl.visibility = View.GONE
        applyWorkExperienceInfoView.visibility = View.GONE

        // Setup completion callbacks
        applyBasicInfoView.setUpdateEducationCompletion {
            // A null or non-numeric value counts as 0. "4" shows education, while "3" or "abc"
            // hides it.
            setEducationVisible((it?.toIntOrNull() ?: 0) > 3)
        }

        applyBasicInfoView.setUpdateWorkExperienceCompletion {
            // Any value other than exactly "0", including null, shows the work experience section.
            setWorkExperienceVisible(it != "0")
        }

        // Setup input views
        applyBasicInfoView.setupInputs(supportActivity as BaseActivity)
        // The cast throws a ClassCastException if the host activity is not a BaseActivity.
        applyEducationInfoView.bindInputViews(supportActivity as BaseActivity)
        applyWorkExperienceInfoView.setupInputs(supportActivity as BaseActivity)

        // Bottom button - submit
        bottomBtn.setOnClickListener {
            // Validate all fields
            if (!applyBasicInfoView.validate()) return@setOnClickListener
            // Each optional section is validated only while visible, the same check submitResume
            // uses to decide what it sends.
            if (isEducationVisible() && !applyEducationInfoView.validate(true)) return@setOnClickListener
            if (isWorkExperienceVisible() && !applyWorkExperienceInfoView.validateInputs(true)) return@setOnClickListener
            // true means save and then apply for the job.
            submitResume(true)
        }

        // Save button - just save without submitting
        saveTv.setOnClickListener {
            // Validate all fields
            if (!applyBasicInfoView.validate()) return@setOnClickListener
            if (isEducationVisible() && !applyEducationInfoView.validate(true)) return@setOnClickListener
            if (isWorkExperienceVisible() && !applyWorkExperienceInfoView.validateInputs(true)) return@setOnClickListener
            // false means the resume is saved without applying.
            submitResume(false)
        }
    }

    private fun setupScroll() {
        applyReportScrollView.setOnScrollListener(object : MyResumeScrollView.OnScrollListener{
            override fun onScrolled(scrollY: Int) {
                // Example: scrollRange 185 and scrollY 92 give r ≈ 0.5, so the bar stays
                // transparent and both titles sit at half opacity. At scrollY 185 or more, r is
                // clamped to 1. abs turns a negative scrollY into the same fraction as a positive
                // one.
                var r = abs(scrollY/scrollRange)
                if (r > 1) r = 1f
                // The background changes all at once, only when r reaches exactly 1, while the two
                // title alphas fade gradually.
                val colorId = if (r == 1f) R.color.color_557BFF else R.color.transparent
                titleRl.setBackgroundColor(getColor(colorId))
                viewStatusBarStub.setBackgroundColor(getColor(colorId))
                titleViewCenterTv.alpha = r
                applyTitleTv.alpha = 1-r
            }
        })
    }

    /**
     * The requested state is applied first, then source type "2" overrides it to hidden whatever
     * was asked.
     */
    private fun setEducationVisible(visible: Boolean) {
        if (visible) {
            educationInfoLL.visibility = View.VISIBLE
            applyEducationInfoView.visibility = View.VISIBLE
        } else {
            educationInfoLL.visibility = View.GONE
            applyEducationInfoView.visibility = View.GONE
        }
        // For sourceType == "2", always hide education
        if (sourceType == "2") {
            educationInfoLL.visibility = View.GONE
            applyEducationInfoView.visibility = View.GONE
        }
    }

    private fun setWorkExperienceVisible(visible: Boolean) {
        if (visible) {
            workExperienceHeadLl.visibility = View.VISIBLE
            applyWorkExperienceInfoView.visibility = View.VISIBLE
        } else {
            workExperienceHeadLl.visibility = View.GONE
            applyWorkExperienceInfoView.visibility = View.GONE
        }
        // For sourceType == "2", always hide work experience
        if (sourceType == "2") {
            workExperienceHeadLl.visibility = View.GONE
            applyWorkExperienceInfoView.visibility = View.GONE
        }
    }

    /**
     * Visibility is the single flag that decides whether this section is validated and included in
     * the save request.
     */
    private fun isEducationVisible(): Boolean {
        return applyEducationInfoView.visibility == View.VISIBLE
    }

    private fun isWorkExperienceVisible(): Boolean {
        return applyWorkExperienceInfoView.visibility == View.VISIBLE
    }

    /**
     * The loading indicator is hidden in the callback on both success and failure. The toast uses
     * the server's errMsg, or fixed text when there is no response.
     */
    private fun loadResume() {
        showLoading()
        RequestManager2
            .findHolder(this)
            .execute(
                GetResumeTask.Parameters(jobId),
                GetResumeTask::class.java
            ) {
                hideLoading()
                val response = it.response
                if (response != null && response.errNo == 0) {
                    resumeModel = response.data
                    fillResumeData()
                } else {
                    ToastUtils.showToast(DefaultDialogConfig(), response?.errMsg ?: "网络请求失败")
                }
            }
    }

    /**
     * The !! throws if the basic info layout has no marriedInputView.
     */
    private fun fillResumeData() {
        // Hide the marriage input
        applyBasicInfoView.findViewById<EditResumeDoubleOptionView>(R.id.marriedInputView)!!.visibility = View.GONE

        resumeModel?.basic?.let {
            applyBasicInfoView.dataModel = it
        }
        // Receives the whole resume model, not just the basic part, and is skipped when no resume
        // was loaded.
        resumeModel?.let { applyBasicInfoView.applyRequiredFields(it) }

        // Fill education data
        if (resumeModel?.basic?.isEducationHigherThenSecondary == true && sourceType != "2") {
            educationInfoLL.visibility = View.VISIBLE
            applyEducationInfoView.visibility = View.VISIBLE
            resumeModel?.education?.let {
                applyEducationInfoView.dataModel = it
            }
        } else {
            educationInfoLL.visibility = View.GONE
            applyEducationInfoView.visibility = View.GONE
        }

        // Fill work experience data
        val workYears = resumeModel?.basic?.workYears
        // A null workYears is not "0", so the section is shown unless the source type is "2".
        setWorkExperienceVisible(workYears != "0")
        // Runs only when the list is non-null and non-empty. Only the first entry is edited, and
        // any later entries are not bound to the form.
        if (resumeModel?.work?.isNullOrEmpty() == false) {
            applyWorkExperienceInfoView.dataModel = resumeModel?.work!![0]
        }
    }

    private fun submitResume(submit: Boolean) {
        // For source type "2", an empty mail is set to null on this model before it is sent.
        val basicInfo = applyBasicInfoView.dataModel
        
        // For sourceType == "2", mail is optional
        if (sourceType == "2") {
            // Set mail to null if not provided
            if (basicInfo.mail.isNullOrEmpty()) {
                basicInfo.mail = null
            }
        }
        
        // A hidden section sends null instead of its model.
        val education = if (isEducationVisible()) applyEducationInfoView.dataModel else null
        val work = if (isWorkExperienceVisible()) arrayListOf(applyWorkExperienceInfoView.dataModel) else null

        // The loading indicator stays up across the save, the completeness check and the
        // application. Each failure branch, or the final step, hides it.
        showLoading()
        RequestManager2
            .findHolder(this)
            .execute(
                BeforeApplySaveParameters(
                    basicInfo,
                    education,
                    work
                ),
                BeforeApplySaveResumeTask::class.java
            ) {
                val response = it.response
                if (response != null && response.errNo == 0) {
                    // Save successful, check if need to submit
                    checkResumeAndSubmit(submit)
                } else {
                    hideLoading()
                    ToastUtils.showToast(DefaultDialogConfig(), response?.errMsg ?: "网络请求失败")
                }
            }
    }

    /**
     * Fetches the resume again after saving so the server's isComplete value decides whether
     * applying may go on. Only "1" leads to applyJob.
     */
    private fun checkResumeAndSubmit(submit: Boolean) {
        // Check resume completeness
        RequestManager2
            .findHolder(this)
            .execute(
                GetResumeTask.Parameters(jobId),
                GetResumeTask::class.java
            ) {
                val response = it.response
                if (response != null && response.errNo == 0) {
                    // The save-only path reports success without looking at completeness.
                    if (submit) {
                        if (response.data?.isComplete == "1") {
                            ToastUtils.showToast(DefaultDialogConfig(), "保存成功")
                            if (submit) {
                                applyJob()
                            } else {
                                hideLoading()
                            }
                        } else {
                            hideLoading()
                            ToastUtils.showToast(DefaultDialogConfig(), "简历不完整，无法报名")
                        }
                    } else {
                        // Save only, no application
                        hideLoading()
                        ToastUtils.showToast(DefaultDialogConfig(), "保存成功")
                    }
                } else {
                    hideLoading()
                    ToastUtils.showToast(DefaultDialogConfig(), response?.errMsg ?: "网络请求失败")
                }
            }
    }

    private fun applyJob() {
        // Copying to a local val lets the null check smart-cast it to a non-null String for the
        // request.
        val jobId = this.jobId
        // With no job id, the loading indicator is hidden and the method returns without any
        // message.
        if (jobId.isNullOrEmpty()) {
            hideLoading()
            return
        }
        RequestManager2
            .findHolder(this)
            .execute(
                ApplyJobTask.Params(jobId),
                ApplyJobTask::class.java
            ) {
                hideLoading()
                val response = it.response
                if (response != null && response.errNo == 0) {
                    ToastUtils.showToast(DefaultDialogConfig(), "报名已提交，请耐心等待报名结果")
                    // On success an event is posted through EventBusHelper before the screen
                    // closes. On failure the user stays on the form with their input kept.
                    EventBusHelper.INSTANCE.postType(102)
                    navigateBack()
                } else {
                    ToastUtils.showToast(DefaultDialogConfig(), response?.errMsg ?: "网络请求失败")
                }
            }
    }

}
