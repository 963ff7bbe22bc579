/*
 * Shows one service order for confirmation: it fetches the detail, renders user, service, fee and
 * description sections, and lets the user set a company name and submit the order. On each
 * onResume, loadDetail requests ServiceDetailTask with the three ids read from arguments in
 * onCreate, and renderDetail fills the views from the result. The company name typed in the input
 * dialog is held in companyName and sent by submitOrder through CommitServiceTask after a confirm
 * dialog. Visibility of the content root and the error layout is switched only through
 * setContentVisible and setNetErrorVisible.
 */
package com.evrario.workservice.pages.service.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.lib_dialog.ButtonMessage
import com.evrario.lib_dialog.ButtonStatus
import com.evrario.lib_dialog.DialogManager
import com.evrario.network.RequestManager2
import com.evrario.workservice.R
import com.evrario.workservice.SfApplication
import com.evrario.workservice.base.BaseActivity
import com.evrario.workservice.base.BaseTitleFragment
import com.evrario.workservice.base.WebViewActivity
import com.evrario.workservice.event.EventBusHelper
import com.evrario.workservice.model.ServiceDetailModel
import com.evrario.workservice.network.task.CommitServiceTask
import com.evrario.workservice.network.task.ServiceDetailTask
import com.evrario.workservice.pages.resume.writeresume.ResumeInputDialog
import com.evrario.workservice.pages.resume.writeresume.ResumeInputType
import com.evrario.workservice.model.ResumeInputItemConfig
import com.evrario.workservice.pass.SFLoginActivity
import com.evrario.workservice.pass.SessionManager
import com.evrario.workservice.input.dpToPx

class ServiceDetailFragment : BaseTitleFragment() {

    /**
     * The three ids are read once from arguments in onCreate and passed unchanged to both network
     * tasks; any may be null.
     */
    private var orderId: String? = null
    private var transferId: String? = null
    private var serviceId: String? = null
    /**
     * Holds only what the input dialog produced, trimmed; renderDetail does not copy the server's
     * company into it, so submitOrder sends an empty string until the user types a name.
     */
    private var companyName: String = ""

    companion object Factory {
        /**
         * The bundle keys must match the ones read in onCreate.
         */
        fun newInstance(orderId: String?, transferId: String?, serviceId: String?): ServiceDetailFragment {
            val detailFragment = ServiceDetailFragment()
            val bundle = Bundle()
            bundle.putString("order_id", orderId)
            bundle.putString("transfer_id", transferId)
            bundle.putString("service_id", serviceId)
            detailFragment.arguments = bundle
            return detailFragment
        }
    }

    /**
     * Replaces the children of ll with one TextView per line of text, each with a 10dp top margin;
     * null or empty text hides ll instead.
     */
    private fun addDescriptionLines(ll: LinearLayout, text: String?) {
        ll.removeAllViews()
        val dipTen = 10f.dpToPx()
        if (text.isNullOrEmpty()) {
            ll.visibility = View.GONE
            return
        }
        ll.visibility = View.VISIBLE
        // For example "a\n b " yields two views, "a" and "b"; a blank line still adds an empty
        // TextView.
        val lines = text.split("\n")
        lines.forEach {
            val lineText = it.trim()
            val view = View.inflate(activity, R.layout.tv_job_detail_desc, null) as TextView
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.topMargin = dipTen
            view.text = lineText
            ll.addView(view, layoutParams)
        }
    }

    /**
     * Reads every view through this.view, so it must run while the view exists; the two non-null
     * assertions below throw otherwise.
     */
    private fun renderDetail(model: ServiceDetailModel) {
        // With no company on the user, the tappable prompt is shown so a name can be entered;
        // otherwise the fixed company text is shown instead.
        if (model.userInfo?.company.isNullOrEmpty()) {
            this.view?.findViewById<TextView>(R.id.tvCompanyChoose)?.visibility = View.VISIBLE
            this.view?.findViewById<TextView>(R.id.tvCompany)?.visibility = View.GONE
        } else {
            this.view?.findViewById<TextView>(R.id.tvCompanyChoose)?.visibility = View.GONE
            this.view?.findViewById<TextView>(R.id.tvCompany)?.visibility = View.VISIBLE
            this.view?.findViewById<TextView>(R.id.tvCompany)?.text = model.userInfo?.company
        }
        this.view?.findViewById<TextView>(R.id.tvUserName)?.text = model.userInfo?.name
        this.view?.findViewById<TextView>(R.id.tvUserPhone)?.text = model.userInfo?.phone

        val service = model.service
        this.view?.findViewById<TextView>(R.id.tvServiceName)?.text = service?.serviceName
        this.view?.findViewById<TextView>(R.id.tvServiceCompany)?.text = service?.company

        // Cleared first because loadDetail runs on every resume, and fee rows would otherwise pile
        // up.
        this.view?.findViewById<LinearLayout>(R.id.llServiceFeeList)?.removeAllViews()
        service?.feeList?.forEach {
            val view = View.inflate(activity, R.layout.item_service_fee, null)
            view.findViewById<TextView>(R.id.tvServiceItemName)!!.text = it.item
            view.findViewById<TextView>(R.id.tvServiceItemPrice)!!.text = it.amount
            this.view?.findViewById<LinearLayout>(R.id.llServiceFeeList)?.addView(view)
        }

        // A null or empty material or serviceInfo hides its section through addDescriptionLines.
        addDescriptionLines(this.view?.findViewById<LinearLayout>(R.id.llSourceInfo)!!, model.material)
        addDescriptionLines(this.view?.findViewById<LinearLayout>(R.id.llServiceDesc)!!, model.serviceInfo)
        // A null agreementUrl opens the web page with an empty string.
        this.view?.findViewById<TextView>(R.id.tvAgreement)?.setOnClickListener{
            WebViewActivity.start(activity!!,model.agreementUrl?:"")
        }
    }

    /**
     * An empty trimmed name puts the prompt text back on the choose view.
     */
    private fun setCompanyName(str: String) {
        companyName = str.trim()
        this.view?.findViewById<TextView>(R.id.tvCompanyChoose)?.text =
            if (companyName.isEmpty()) "请输入公司名称" else companyName

    }

    /**
     * The flag is inverted: true hides the root frame and false shows it.
     */
    private fun setContentVisible(visible: Boolean){
        this.view?.findViewById<FrameLayout>(R.id.flServiceDetailRoot)?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * Also inverted: true hides the error layout and false shows it.
     */
    private fun setNetErrorVisible(visible: Boolean) {
        this.view?.findViewById<View>(R.id.netErrorLayout)?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * Success means errNo equals 0; it then posts event type 104 and closes the activity, and any
     * other result shows the server message or a fallback toast.
     */
    private fun submitOrder() {
        showLoading()
        RequestManager2.findHolder(this)
            .execute(CommitServiceTask.Params(serviceId,transferId,companyName),CommitServiceTask::class.java,{ task->
                hideLoading()
                // A null response fails this check and falls to the error toast.
                if (task.response?.errNo == 0){
                    ToastUtils.showToast(DefaultDialogConfig(),"提交成功")
                    EventBusHelper.INSTANCE.postType(104)
                    activity?.finish()
                } else {
                    ToastUtils.showToast(DefaultDialogConfig(),task.response?.errMsg?:"网络请求失败")
                }
            })
    }

    /**
     * Called from onResume and from the error retry button, so it can run many times; each call
     * rebuilds the fee and description lists.
     */
    private fun loadDetail() {
        showLoading()
        RequestManager2.findHolder(this)
            .execute(ServiceDetailTask.Params(serviceId,transferId,orderId),ServiceDetailTask::class.java,{ task->
                hideLoading()
                // Passing false shows the content root after any reply, whether or not it
                // succeeded.
                setContentVisible(false)
                // The error layout is hidden only when errNo is 0 and data is non-null; a missing
                // response or missing data shows it.
                if (task.response?.errNo == 0) {
                    task.response?.data?.let {
                        renderDetail(it)
                        setNetErrorVisible(true)
                    } ?: run {
                        setNetErrorVisible(false)
                    }
                } else {
                    setNetErrorVisible(false)
                }
            })
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_service_detail, container, false)
    }

    /**
     * Runs before onViewCreated and onResume, so the ids are set before the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderId = arguments?.getString("order_id")
        transferId = arguments?.getString("transfer_id")
        serviceId = arguments?.getString("service_id")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reloads on every return to the screen, for example after coming back from the login or
     * agreement pages.
     */
    override fun onResume() {
        super.onResume()
        loadDetail()
    }

    /**
     * Both calls at the end hide the content root and the error layout until the first load
     * replies.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With neither a transfer nor a service id, the commit bar is hidden, so the order cannot
        // be submitted.
        if (transferId.isNullOrEmpty() && serviceId.isNullOrEmpty()){
            this.view?.findViewById<LinearLayout>(R.id.llCommit)?.visibility = View.GONE
        }
        titleView.setTitle("服务确认")
        setTitleBottomLineHidden(false)
        titleView.setLeftClickListener {
            activity?.finish()
        }
        // The cast assumes the host activity is a BaseActivity; the dialog is seeded with the
        // current name and a 50 limit.
        this.view?.findViewById<TextView>(R.id.tvCompanyChoose)?.setOnClickListener {
            val activity = activity as BaseActivity
            ResumeInputDialog(activity, ResumeInputItemConfig("公司名称", 50, companyName, ResumeInputType.Text)) {
                setCompanyName(it)
            }.show()
        }

        this.view?.findViewById<TextView>(R.id.tvCommit)?.isEnabled = true
        this.view?.findViewById<TextView>(R.id.tvCommit)?.setOnClickListener {
            // A logged-out user is sent to login through the application context and no dialog
            // opens.
            if (!SessionManager.isLoggedIn()){
                SFLoginActivity.start(SfApplication.instance)
                return@setOnClickListener
            }
            // Submitting happens only from the confirm button, which dismisses the dialog before
            // submitOrder runs.
            val dialog = DialogManager.instance.createDialogBuilder(activity!!)
                .content("提交订单后将不可修改订单，是否确认提交？")
            dialog.addButton(
                ButtonMessage(
                    "取消",
                    ButtonStatus.GreyStatus.instance,
                    {
                        it.dismiss()
                    }
                )
            ).addButton(
                ButtonMessage(
                    "提交",
                    ButtonStatus.ThemeStatus.instance,
                    {
                        it.dismiss()
                        submitOrder()
                    }
                )
            ).build().show()

        }
        // The retry button inside the error layout reruns the same load.
        this.view?.findViewById<TextView>(R.id.base_error_btn_text)?.setOnClickListener {
            loadDetail()
        }
        setContentVisible(true)
        setNetErrorVisible(true)


    }
}
