/*
 * Shows the detail screen for one application and refreshes it from the server on every onResume.
 * onCreate reads the id, sets the title and builds the horizontal progress list, so the lateinit
 * adapter and layout manager exist before the first load. loadApplyDetail hands the response to
 * small helpers that show or hide panels and pick images by the status code string ("1" to "11"),
 * then sets click listeners that read that same response. Each reload clears and refills the
 * dynamic rows, so repeated resumes don't stack duplicate views.
 */
package com.evrario.workservice.pages.usercenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.evrario.network.RequestManager2
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseTitleActivity
import com.evrario.workservice.base.WebViewActivity
import com.evrario.workservice.event.EventBusHelper
import com.evrario.workservice.input.dpToPx
import com.evrario.workservice.media.WeChatShare
import com.evrario.workservice.model.ApplyDetailContentModel
import com.evrario.workservice.model.ContactInfoModel
import com.evrario.workservice.model.PatternType
import com.evrario.workservice.model.StatusProgressModel
import com.evrario.workservice.network.task.ApplyDetailTask
import com.evrario.workservice.pages.jobdetail.JobDetailActivity.Companion as JobDetailLauncher
import com.evrario.workservice.pages.pattern.PatternActivity
import com.evrario.workservice.pages.pattern.PatternListActivity
import com.evrario.workservice.pages.usercenter.adapter.StatusProgressAdapter
import kotlinx.android.synthetic.main.activity_apply_detail.*

class ApplyDetailActivity : BaseTitleActivity() {

    // Stays null when neither the deep link nor the extra supplies an id; it is passed as is to
    // the request and to the mode screens.
    private var applyId: String? = null
    // Assigned in setupStatusProgress from onCreate; Android calls onCreate before onResume, so
    // the load callback always finds it set.
    private lateinit var statusProgressAdapter: StatusProgressAdapter
    private lateinit var manager: LinearLayoutManager

    // The panel stays visible only when a branch returns early; every other path falls through to
    // the hide at the end. Example: status "3", Free mode, signContract "0" and an empty signUrl
    // makes no return, so the panel is hidden.
    private fun updateStatusPanel(workMode: PatternType?, modeName: String?, status: String?, signUrl: String?, signContract:String?,isshow: Boolean?) {
        llStatus.isEnabled = true
        statusCl.visibility = View.VISIBLE
        // A null flag leaves handleCl as the previous load left it.
        if (isshow != null) {
            handleCl.visibility = if (isshow) View.VISIBLE else View.GONE
        }
        when (status) {
            "3" -> {
                // In status "3" only Free mode can keep the panel; other modes fall through and
                // hide it.
                if (workMode == PatternType.Free) {
                    statusTitle.text = "我的合同"
                    //判断 signContract 不为 0 ?签约了, tv置灰
                    val statusButton = tvStatusButton
                    // A null signContract is not equal to "0", so it takes the signed branch: a
                    // faded label and a disabled row.
                    if (signContract == "0") {
                        llStatus.isEnabled = true
                        if (!signUrl.isNullOrEmpty()) {
                            statusButton.text = "去签约"
                            statusButton.setTextColor(resources.getColor(R.color.color_557BFF))
                            return
                        }
                    }else{
                        llStatus.isEnabled = false
                        statusButton.text = "已签约"
                        statusButton.setTextColor(resources.getColor(R.color.color_5595FF_alpha40))
                        return
                    }
                }
            }
            "11" -> {
                statusTitle.text = "用工模式"
                // A missing mode name falls back to the same label used when no mode is chosen.
                tvStatusButton.text = if (workMode == PatternType.None) "选择模式" else modeName ?: "选择模式"
                return
            }
            "1", "7", "8" -> {
                // Statuses "1", "7" and "8" show the assessment entry only when a sign URL is
                // present.
                if (!signUrl.isNullOrEmpty()) {
                    statusTitle.text = "我的测评"
                    tvStatusButton.text = "去测评"
                    return
                }
            }
        }
        // Reached by every status and sub-case that did not return above, including null and
        // unknown codes.
        statusCl.visibility = View.GONE
    }

    // Only statuses "1", "2", "7" and "8" show the job entry row; null and all other codes hide
    // it.
    private fun setPostVisibility(status: String?) {
        postCl.visibility = when (status) {
            "1", "2", "7", "8" -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * 根据状态码更新状态显示区域
     */
    private fun updateStatusImage(status: String?, source: String?) {
        var contentImage = R.drawable.apply_details_failure
        val contentGenerateImage = R.drawable.apply_details_card

        // With source "2", statuses "2", "9" and "10" get the card background instead of the
        // failure one; status "5" always uses the failure background.
        val useContentGenerateImage = source == "2"
        val contentImageMap = mapOf(
            "1" to (contentGenerateImage to R.drawable.details_sign),
            "2" to ((if (useContentGenerateImage) contentGenerateImage else contentImage) to R.drawable.details_did_not_pass),
            "3" to (contentGenerateImage to R.drawable.details_go_to_work),
            "4" to (contentGenerateImage to R.drawable.apply_details_waiting),
            "5" to (contentImage to R.drawable.details_laid_off),
            "6" to (contentGenerateImage to R.drawable.details_sign_up),
            "7" to (contentGenerateImage to R.drawable.apply_details_hr_interview),
            "8" to (contentGenerateImage to R.drawable.apply_details_hr_interview),
            "9" to ((if (useContentGenerateImage) contentGenerateImage else contentImage) to R.drawable.apply_details_interview_failed),
            "10" to ((if (useContentGenerateImage) contentGenerateImage else contentImage) to R.drawable.apply_details_interview_failed),
            "11" to (contentGenerateImage to R.drawable.apply_details_pattern)
        )

        // A null or unknown status matches no entry, so both image backgrounds keep their previous
        // drawables.
        contentImageMap[status]?.let {
            ivBg.background = resources.getDrawable(it.first)
            ivState.background = resources.getDrawable(it.second)
        }

        // Example: status "7" with a null source shows the tips; the same status with source "2"
        // hides them.
        tvStatusTips.visibility = if (status in listOf("1", "7", "8") && source != "2") View.VISIBLE else View.GONE
    }

    private fun scrollToStatus(status: String?, statusList: List<StatusProgressModel>) {
        // indexOfFirst returns -1 when no progress entry has the current status.
        val adjustPosition = statusList.indexOfFirst { status == it.status }

        // the first item is absent while the list is empty or not laid out yet
        val rvView = manager.findViewByPosition(0) as? ViewGroup
        rvView?.postDelayed({
            repeat(adjustPosition) {

            }
        }, 50)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_detail
    }

    // These share buttons don't depend on loaded data, so they are wired once here instead of in
    // the load callback.
    override fun initViews() {
        tvHandleButton.setOnClickListener {
            WeChatShare.shareHandleStatus(this)
        }

        tvallPersonnelStatus.setOnClickListener {
            WeChatShare.shareAllPersonnelStatus(this)
        }

    }

    private fun fillContent(list: List<ApplyDetailContentModel>) {
        // Clearing first keeps each reload from appending a second copy of the rows.
        llWrapper.removeAllViews()
        list.forEach {
            val applyDetailTitleView = ApplyDetailTitleView(this, null, 0)
            applyDetailTitleView.setData(it)
            llWrapper.addView(applyDetailTitleView)
        }
    }

    private fun updateInterviewNotice(status: String?, interviewNotice:String?) {
        if (status == "7" || status == "8") {
            // The notice is rendered as HTML and appears only for statuses "7" and "8" with
            // non-empty text.
            if (interviewNotice != null && !interviewNotice.isNullOrEmpty()) {
                clInterviewNotice.visibility = View.VISIBLE
                tvInterviewNotice.text = Html.fromHtml(interviewNotice)
            } else {
                clInterviewNotice.visibility = View.GONE
            }
        } else {
            clInterviewNotice.visibility = View.GONE
        }
    }

    private fun fillContactInfo(list: List<ContactInfoModel>) {
        // Cleared on every call so a reload replaces the rows instead of adding to them.
        llContactWrapper.removeAllViews()
        if (list.isEmpty()) {
            llContactWrapper.visibility = View.GONE
            return
        }
        llContactWrapper.visibility = View.VISIBLE
        list.forEach {
            val contactInfoView = ContactInfoView(this, null, 0)
            // Each row spans the width, with a 15dp top margin and 20dp side margins converted to
            // pixels.
            contactInfoView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = 15f.dpToPx()
                marginStart = 20f.dpToPx()
                marginEnd = 20f.dpToPx()
            }
            contactInfoView.setData(it)
            llContactWrapper.addView(contactInfoView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Deep-link data wins; if a URI is present without an "applyid" parameter, applyId becomes
        // null and the extra is not checked.
        applyId = if (intent.data != null) {
            intent.data?.getQueryParameter("applyid")
        } else {
            intent?.getStringExtra("apply_id")
        }
        titleView.setTitle("报名详情")
        titleView.setBackVisible(true)
        setupStatusProgress()
    }

    private fun setupStatusProgress() {
        manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvStatusProgress.layoutManager = manager
        statusProgressAdapter = StatusProgressAdapter(this, emptyList(), null)
        rvStatusProgress.adapter = statusProgressAdapter
    }

    // Reloading on each resume updates the status after returning from the signing web page or the
    // mode screens.
    override fun onResume() {
        super.onResume()
        loadApplyDetail()
    }

    private fun loadApplyDetail() {
        showLoading()
        RequestManager2
            .findHolder(this)
            .execute(
                ApplyDetailTask.Params(applyId),
                ApplyDetailTask::class.java
            ) {
                // The spinner is hidden before the result is checked, so it clears on both success
                // and failure.
                hideLoading()
                val response = it.response
                // Only errNo 0 counts as success; a null response goes to the else branch and
                // shows the fallback message.
                if (response?.errNo == 0) {
                    tvStatus.text = response.data?.status_name
                    updateStatusImage(response.data?.status,response.data?.source)

                    updateStatusPanel(response.data?.work_mode, response.data?.mode_name ,response.data?.status,
                        response.data?.sign_url, response.data?.sign_contract, response.data?.isShowHandleStatus())

                    setPostVisibility(response.data?.status)

                    tvStatusAdditional.text = response.data?.status_desc

                    updateInterviewNotice(response.data?.status, response.data?.interviewNotice)

                    response.data?.content?.let {
                        fillContent(it)
                    }

                    response.data?.contactInfo?.let {
                        fillContactInfo(it)
                    } ?: run {
                        llContactWrapper.visibility = View.GONE
                    }

                    // The listener is replaced on each load so it captures the latest response; a
                    // missing job id or city becomes an empty string.
                    postCl.setOnClickListener {
                        var jobId = response.data?.jobId?: ""
                        var workCity = response.data?.work_city ?: ""
                        JobDetailLauncher.start(this, jobId, workCity, "", "")
                        // Event 109 is posted 500 ms after the job screen is started.
                        postCl.postDelayed({
                            EventBusHelper.INSTANCE.postEvent(109, "", "")
                        },500)
                    }

                    tvStatusButton.setOnClickListener {
                        // Status "11" opens the mode list when no mode is chosen, otherwise the
                        // chosen mode. In status "3" any sign_contract other than "0" blocks the
                        // click, as updateStatusPanel treats any value other than "0" as signed.
                        if (response.data?.status == "11") {
                            if (response.data?.work_mode == PatternType.None) {
                                PatternListActivity.launch(applyId, true, this)
                            } else {
                                PatternActivity.launcher.start(this, response.data?.work_mode, applyId, true)
                            }
                        } else {
                            if (response.data?.status == "3" && response.data?.sign_contract != "0"){
                                return@setOnClickListener
                            }
                            // With a null sign_url the click does nothing.
                            response.data?.sign_url?.let { it1 -> WebViewActivity.start(this, it1) }
                        }
                    }

                    // A missing progress list becomes empty, and both setters run before the
                    // single notifyDataSetChanged call.
                    statusProgressAdapter.setStatusList(response.data?.apply_progress?: arrayListOf())
                    statusProgressAdapter.setCurrentStatus(response.data?.status)
                    statusProgressAdapter.notifyDataSetChanged()

                    scrollToStatus(response.data?.status, response.data?.apply_progress?: emptyList())

                } else {
                    ToastUtils.showToast(DefaultDialogConfig(), response?.errMsg?: "网络请求失败")
                }
            }
    }

    companion object {
        /**
         * Uses the "apply_id" extra that onCreate reads when the intent carries no URI.
         */
        fun start(context: Context, applyId: String?) {
            val intent = Intent(context, ApplyDetailActivity::class.java)
            intent.putExtra("apply_id", applyId)
            context.startActivity(intent)
        }
    }

}
