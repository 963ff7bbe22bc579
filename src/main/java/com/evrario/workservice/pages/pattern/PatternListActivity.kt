/*
 * Shows a list of work modes for an application, lets the user pick one, and submits the choice.
 * The screen is started through `launch`. `onCreate` reads `applyId` and `showDetail` from the
 * extras and requests the list, and the adapter fills each card. A tap on a card stores both the
 * selected position and the model. The confirm button then opens a dialog. Depending on
 * `showDetail`, it either confirms the mode for `applyId` or creates a transfer application and
 * opens its detail page.
 */
package com.evrario.workservice.pages.pattern

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.lib_dialog.ButtonMessage
import com.evrario.lib_dialog.ButtonStatus
import com.evrario.lib_dialog.DialogManager
import com.evrario.lib_recyclerview_adapter.adapter.RecyclerAdapter
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt
import com.evrario.lib_recyclerview_adapter.adapter.ViewTypeProvider
import com.evrario.network.RequestManager2
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseTitleActivity
import com.evrario.workservice.model.PatternListModel
import com.evrario.workservice.model.PatternType
import com.evrario.workservice.model.TransferSuccessModel
import com.evrario.workservice.network.task.BaseResponseModel
import com.evrario.workservice.network.task.PatternConfirmTask
import com.evrario.workservice.network.task.PatternListTask
import com.evrario.workservice.network.task.TransferApplyTask
import com.evrario.workservice.pages.transfer.TransferDetailActivity

class PatternListActivity: BaseTitleActivity() {

    /**
     * Built in `setupAdapter` and filled from the `loadPatterns` response through `setData`.
     */
    private lateinit var mAdapter: RecyclerAdapter<PatternListModel>
    /**
     * Set only by a card tap. `showConfirmDialog` refuses to continue while it is null, and both
     * submit calls read its `work_mode` and `mode`.
     */
    private var selectedModel: PatternListModel? = null
    /**
     * Compared against each row's position during binding, so exactly one card shows the selected
     * icon after a tap.
     */
    private var selectedPosition: Int? = null
    /**
     * Passed to the list request, to mode confirmation and to `PatternActivity`. It is not sent
     * with the transfer application.
     */
    private var applyId: String? = null
    /**
     * Chooses both the list request flag ("0" when true, "1" when false) and what the confirm
     * button submits.
     */
    private var showDetail: Boolean = false

    companion object Launcher{

        /**
         * Writes the extras under the keys "applyId" and "showDetail", which `onCreate` reads
         * back.
         */
        fun launch(applyId: String?, showDetail: Boolean, context: Context) {
            val i = Intent()
            val bundle = Bundle()
            bundle.putString("applyId",applyId)
            bundle.putBoolean("showDetail", showDetail)
            i.putExtras(bundle)
            i.setClass(context, PatternListActivity::class.java)
            context.startActivity(i)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pattern_list
    }

    override fun initViews() {
        initTitleBar()
        setupAdapter()
        setupRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras must exist, so this screen is meant to be opened through `launch`.
        val bundle = this.intent.extras!!
        applyId = bundle["applyId"]?.toString()
        // The cast needs a boolean stored under "showDetail", which `launch` always writes.
        showDetail = bundle["showDetail"] as Boolean
        loadPatterns()
    }

    private fun initTitleBar() {
        titleView.setTitle("选择模式")
        findViewById<TextView>(R.id.confirmPatternTv)!!.setOnClickListener {
            showConfirmDialog()
        }
    }

    private fun setupAdapter() {

        // Binds one `PatternListModel` per card, using a single item layout supplied by
        // `PatternItemTypeProvider`.
        mAdapter = object : RecyclerAdapter<PatternListModel>(this) {
            override fun bindData(holder: ViewHolderKt, model: PatternListModel, viewType: Int, position: Int, bindType: Int) {
                val cl = holder.getView(R.id.patternContainerCl) as ConstraintLayout
                val selectedIv = holder.getView(R.id.selectedIv) as ImageView
                val backgroundIv = holder.getView(R.id.backgroundIv) as ImageView
                val patternNameTv = holder.getView(R.id.patternNameTv) as TextView
                val iconIv = holder.getView(R.id.iconIv) as ImageView
                val detailTv = holder.getView(R.id.detailTv) as TextView
                val detailIconIv = holder.getView(R.id.detailIconIv) as ImageView
                val detailCl = holder.getView(R.id.detailCl) as ConstraintLayout
                val patternDescTv = holder.getView(R.id.patternDescTv) as TextView

                patternNameTv.text = model.mode ?: ""
                patternDescTv.text = model.desc ?: ""
                // A row is shown as selected only when its position equals `selectedPosition`.
                // With nothing chosen, every row shows the unselected icon.
                selectedIv.setImageResource(if (selectedPosition == null || selectedPosition != position) R.drawable.icon_unselected else R.drawable.icon_selected)

                //自由模式及其余模式 蓝色
                var arrowRes = R.drawable.icon_arrow_blue
                var colorRes = R.color.color_557BFF
                var cardRes = R.drawable.img_card_blue
                var patternRes = R.drawable.img_pattern_blue

                // A null `work_mode` is treated as Free, and Free keeps the blue defaults above.
                // For example, an Intern row gets the green image, card, text colour and arrow.
                when(model.work_mode ?: PatternType.Free){
                    PatternType.Student -> {
                        //学生模式 橙色
                        patternRes = R.drawable.img_pattern_orange
                        cardRes = R.drawable.img_card_orange
                        colorRes = R.color.color_FE9D49
                        arrowRes = R.drawable.icon_arrow_orange
                    }
                    PatternType.Intern -> {
                        //实习生模式 绿色
                        patternRes = R.drawable.img_pattern_green
                        cardRes = R.drawable.img_card_green
                        colorRes = R.color.color_35CEBB
                        arrowRes = R.drawable.icon_arrow_green
                    }
                    PatternType.ImBark -> {
                        //天蓝色
                        patternRes = R.drawable.img_pattern_skyblue
                        cardRes = R.drawable.img_card_skyblue
                        colorRes = R.color.color_56BDFF
                        arrowRes = R.drawable.icon_arrow_skyblue
                    }
                    PatternType.Hour -> {
                        //时薪模式 粉色
                        patternRes = R.drawable.img_pattern_pink
                        cardRes = R.drawable.img_card_pink
                        colorRes = R.color.color_D481F6
                        arrowRes = R.drawable.icon_arrow_pink
                    }
                    PatternType.Group -> {
                        //紫色
                        patternRes = R.drawable.img_pattern_purple
                        cardRes = R.drawable.img_card_purple
                        colorRes = R.color.color_A294F8
                        arrowRes = R.drawable.icon_arrow_purple
                    }
                    else -> {
                    }
                }

                backgroundIv.setBackgroundResource(patternRes)
                iconIv.setImageResource(cardRes)
                // `colorRes` is a colour resource id, so it is resolved to a colour value before
                // being applied.
                detailTv.setTextColor(resources.getColor(colorRes))
                detailIconIv.setImageResource(arrowRes)

                // Captures this row's position and model at bind time. Tapping a card stores both
                // as the current selection.
                cl.setOnClickListener {
                    selectedPosition = position
                    selectedModel = model
                    // Rebinds every row so the previously selected card switches back to the
                    // unselected icon.
                    notifyDataSetChanged()
                }

                // Opens the mode detail page without changing the current selection.
                detailCl.setOnClickListener {
                    openPatternActivity(model)
                }
            }
        }

        mAdapter.setViewTypeProvider(PatternItemTypeProvider())
    }

    /**
     * Falls back to Free when the model or its `work_mode` is null, and always passes true as the
     * last argument.
     */
    fun openPatternActivity(model: PatternListModel?) {
        PatternActivity.launcher.start(
            this,
            (model?.work_mode ?: PatternType.Free),
            applyId,
            true)
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_pattern_list)!!.apply {
            layoutManager = LinearLayoutManager(this@PatternListActivity)
            adapter = mAdapter
        }
    }

    /**
     * Shows the loading state until the callback runs. On `errNo` 0 the list data replaces the
     * adapter contents; otherwise the server message, or a default text, is toasted.
     */
    private fun loadPatterns(){
        showLoading()
        RequestManager2.instance.findHolder(this).execute(
            PatternListTask.Parameters(
                if(showDetail) "0" else "1",
                applyId),
            PatternListTask::class.java){
            hideLoading()
            val result = it.response
            // A null response fails this check, so it falls to the error toast.
            if (result?.errNo == 0) {
                mAdapter.setData(result?.data)
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), result?.errMsg ?: "网络请求失败")
            }
        }
    }

    /**
     * Both dialog buttons dismiss the dialog first. Only the confirm button sends a request, so
     * nothing is submitted without a chosen mode and explicit confirmation.
     */
    private fun showConfirmDialog() {
        if (selectedModel == null) {
            ToastUtils.showToast(DefaultDialogConfig(), "请选择模式")
            return
        }
        DialogManager.instance.createDialogBuilder(this)
            .title("是否确认选择该模式？")
            .content("已选择的模式将无法修改")
            .addButton(ButtonMessage("取消", ButtonStatus.BlackStatus.instance) {
                it.dismiss()
            })
            .addButton(ButtonMessage("确认", ButtonStatus.ThemeStatus.instance){
                it.dismiss()
                // With `showDetail` true the mode is confirmed for the existing `applyId`;
                // otherwise a new transfer application is created.
                if (showDetail) {
                    confirmPattern()
                } else {
                    applyTransfer()
                }
            })
            .build()
            .show()
    }

    /**
     * Sends the selected mode's `value` together with `applyId`. On success it toasts the mode
     * name (skipped when that name is null or empty) and closes the screen.
     */
    private fun confirmPattern() {
        showLoading()
        // `selectedModel` was checked before the dialog opened, but a null `work_mode` still sends
        // a null value.
        RequestManager2.instance.findHolder(this).execute(PatternConfirmTask.Parameters(selectedModel?.work_mode?.value, applyId), PatternConfirmTask::class.java){
            hideLoading()
            val result = it.response
            if (result?.errNo == 0) {
                if (!(selectedModel?.mode).isNullOrEmpty())
                    ToastUtils.showToast(DefaultDialogConfig(), "已选择${selectedModel?.mode}模式")
                finish()
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), result?.errMsg ?: "网络请求失败")
            }
        }
    }

    /**
     * Sends only the selected mode's `value`. On success it opens the transfer detail page with
     * the returned `transfer_id`, then closes this screen.
     */
    private fun applyTransfer() {
        showLoading()
        RequestManager2.instance.findHolder(this).execute(
            TransferApplyTask.Parameters(selectedModel?.work_mode?.value),
            TransferApplyTask::class.java
        ){
            hideLoading()
            val result = it.response
            if (result?.errNo == 0) {
                if (!(selectedModel?.mode).isNullOrEmpty())
                    ToastUtils.showToast(DefaultDialogConfig(), "已选择${selectedModel?.mode}模式")
                //跳转详情页
                TransferDetailActivity.launcher.start(this, it.response?.data?.transfer_id)
                // Finishing after the start call means Back from the detail page does not return
                // to this list.
                finish()
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), result?.errMsg ?: "网络请求失败")
            }
        }
    }

    /**
     * Returns the same item layout for every view type, so every row is drawn with
     * `item_pattern_list`.
     */
    class PatternItemTypeProvider: ViewTypeProvider {
        override fun getLayoutId(type: Int): Int {
            return R.layout.item_pattern_list
        }
    }
}
