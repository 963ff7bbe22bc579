/*
 * Shows a screen for editing the education section of a resume passed in through fragment
 * arguments, and saves just that section. newInstance stores the resume under the "ResumeModel"
 * key, and onCreate reads it back and keeps its education part. onViewCreated then calls
 * notifyChanged, which binds the EditResumeEducationView, fills it with that data if there is any,
 * and wires the save button. A tap that passes validation calls decreaseLoadingCount, which sends
 * a SaveResumeTask and then either goes back or shows the error.
 */
package com.evrario.workservice.pages.resume.writeresume

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.network.RequestManager2
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseActivity
import com.evrario.workservice.model.ResumeEducationModel
import com.evrario.workservice.model.ResumeModel
import com.evrario.workservice.network.task.SaveResumeParameters
import com.evrario.workservice.network.task.SaveResumeTask
import com.evrario.workservice.pages.resume.myresume.BaseResumeFragment
import com.evrario.workservice.pages.resume.writeresume.view.EditResumeEducationView

class EditEducationFragment : BaseResumeFragment() {

    companion object Factory {
        fun newInstance(resumeModel: ResumeModel?): EditEducationFragment {
            val fragment = EditEducationFragment()
            val args = Bundle()
            // This key must match the one read in onCreate; a null resumeModel leaves the form
            // without initial data.
            args.putSerializable("ResumeModel", resumeModel)
            fragment.arguments = args
            return fragment
        }

    }

    private var resume: ResumeModel? = null
    private var educationModel: ResumeEducationModel? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_edit_education, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are null or the key is missing, resume is null, so educationModel stays
        // null and dataModel is never set.
        resume = arguments?.getSerializable("ResumeModel") as ResumeModel?
        this.educationModel = this.resume?.education

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        notifyChanged()

    }

    private fun notifyChanged(){
        titleView.setBottomLineHidden(true)

        // The view is bound before dataModel is assigned. Each lookup here uses !!, so it throws
        // if the layout lacks the id or the fragment has no view.
        this.view!!.findViewById<EditResumeEducationView>(R.id.resumeEducationView)!!.bindInputViews(this.supportActivity as BaseActivity)

        educationModel?.let {em ->
            this.view!!.findViewById<EditResumeEducationView>(R.id.resumeEducationView)!!.dataModel = em
        }

        this.view!!.findViewById<TextView>(R.id.saveTv)!!.setOnClickListener {

            // Nothing is sent unless validate(false) returns true.
            if(this.view!!.findViewById<EditResumeEducationView>(R.id.resumeEducationView)!!.validate(false)){
                decreaseLoadingCount()
            }

        }
    }

    // Saves only the education part: the other sections are cleared before the request
    private fun decreaseLoadingCount(){
        // The values are read back from the form when the button is tapped, not from
        // educationModel, so the user's current edits are what get saved.
        val model = this.view!!.findViewById<EditResumeEducationView>(R.id.resumeEducationView)!!.dataModel

        // These writes change the fragment's own resume object, so these sections stay null for
        // any later save from this screen.
        resume?.basic = null
        resume?.jobChoice =null
        resume?.work = null

        this.showLoading()
        // The fields were just cleared, so the basic, job choice and work arguments are always
        // null here, and model is the only section that carries data.
        val parameters = SaveResumeParameters(resume?.basic, resume?.jobChoice, model,resume?.work, null)
        RequestManager2.findHolder(this).execute(
            parameters,
            SaveResumeTask::class.java
        ) { task ->
            this.hideLoading()
            // A null response makes errNo null, which fails this check and goes to the error
            // branch.
            if (task.response?.errNo == 0) {
                ToastUtils.showToast(DefaultDialogConfig(), "保存成功")
                this.navigateBack()
            } else {
                // Shows the server's errMsg, or a fixed network-failure text when the response or
                // its message is null.
                ToastUtils.showToast(DefaultDialogConfig(), task.response?.errMsg?:"网络请求失败")
            }
        }
    }

}
