/*
 * Edits the detail section of a resume and saves it to the server. onCreate reads the ResumeModel
 * stored under bundleKey and keeps its detail section. setupViews fills EditResumeDetailInfoView
 * with that section when one is present and wires up the save button. Saving sends the view's
 * current model as the detail slot of SaveResumeParameters and navigates back on success.
 */
package com.evrario.workservice.pages.resume.writeresume

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrario.network.RequestManager2
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseActivity
import com.evrario.workservice.model.ResumeDetailInfoModel
import com.evrario.workservice.model.ResumeModel
import com.evrario.workservice.network.task.SaveResumeParameters
import com.evrario.workservice.network.task.SaveResumeTask
import com.evrario.workservice.pages.resume.myresume.BaseResumeFragment
import com.evrario.workservice.pages.resume.writeresume.view.EditResumeDetailInfoView

class ResumeDetailFragment : BaseResumeFragment() {

    companion object Factory {

        /**
         * Shared by newInstance and onCreate so the argument is written and read under one key.
         */
        val bundleKey = "ResumeModelKey"

        fun newInstance(resumeModel: ResumeModel?): ResumeDetailFragment {
            val fragment = ResumeDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable(bundleKey, resumeModel)
            fragment.arguments = bundle
            return fragment
        }
    }


    private var resumeModel: ResumeModel? = null
    private var detailInfo: ResumeDetailInfoModel? = null

    private fun setupViews(){
        titleView.setBottomLineHidden(true)
        val resumeBaseInfoView: EditResumeDetailInfoView = view!!.findViewById(R.id.resumeDetailView)!!
        resumeBaseInfoView.setupInputs(supportActivity as BaseActivity)
        // With no detail section passed in, the view keeps its own model, and saveResume sends
        // that model instead.
        detailInfo?.let {
            resumeBaseInfoView.dataModel = it
        }
        val saveTv: TextView = view!!.findViewById(R.id.saveTv)!!
        saveTv.setOnClickListener {
            // No validation step runs before this save.
            this.saveResume()
        }

    }

    private fun saveResume(){
        val dataModel = (view!!.findViewById<EditResumeDetailInfoView>(R.id.resumeDetailView)!!).dataModel

        showLoading()
        // Only the last slot, the detail section, is filled. errNo 0 shows a success toast and
        // navigates back; anything else shows the server's errMsg or a fallback text.
        RequestManager2.instance.findHolder(this).execute(SaveResumeParameters(null, null, null, null, dataModel), SaveResumeTask::class.java){
            hideLoading()
            if(it.response?.errNo == 0) {
                ToastUtils.showToast(DefaultDialogConfig(), "保存成功")
                this.navigateBack()
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), it.response?.errMsg ?: "网络请求失败")
            }
        }
    }


    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_edit_resume_detail, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as? turns a missing or mismatched argument into null instead of throwing, which leaves
        // detailInfo null.
        resumeModel = arguments?.getSerializable(bundleKey) as? ResumeModel
        detailInfo = resumeModel?.detail
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
