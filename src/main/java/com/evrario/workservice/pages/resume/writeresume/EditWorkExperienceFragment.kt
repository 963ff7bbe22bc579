/*
 * Edits or adds one work-experience entry of a resume and saves it by sending the whole list of
 * entries to the server. onCreate rebuilds the state from the arguments: the entry list is parsed
 * from a JSON string, and the resume model, page type and chosen entry are read back. In Edit mode
 * it also records where the chosen entry sits in the list. On save, the form's model is appended
 * to the list or replaces the entry at editIndex, then sent with SaveResumeTask; delete passes
 * through a confirmation dialog (ShowDeleteDialogAction, then ConfirmDeleteListener) before
 * deleteWorkExperience calls DeleteWorkExpTask.
 */
package com.evrario.workservice.pages.resume.writeresume

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.lib_dialog.ButtonMessage
import com.evrario.lib_dialog.ButtonStatus
import com.evrario.lib_dialog.DialogManager
import com.evrario.network.RequestManager2
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseActivity
import com.evrario.workservice.input.ViewUtilsKt.getColor3 as getResColor
import com.evrario.workservice.model.ResumeModel
import com.evrario.workservice.model.ResumeWorkExperienceModel
import com.evrario.workservice.network.task.DeleteWorkExpTask
import com.evrario.workservice.network.task.SaveResumeParameters
import com.evrario.workservice.network.task.SaveResumeTask
import com.evrario.workservice.pages.resume.myresume.BaseResumeFragment
import com.evrario.workservice.pages.resume.writeresume.view.EditResumeWorkExperienceView

/**
 *
 * <pre>
 * desc  : 编辑工作经历的页面
 * </pre>
 */

class EditWorkExperienceFragment : BaseResumeFragment() {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back,
     * so both sides must use these constants.
     */
    companion object {
        private const val workExperienceModelKey = "ResumeWorkExperienceModel"
        private const val workExperienceListJsonKey = "workExperienceListJsonString"
        private const val pageTypeKey = "pageType"
        private const val resumeModelKey = "ResumeModel"

        /**
         * The list travels as a JSON string and is parsed again in onCreate; a null model or
         * resumeModel is stored as null and read back as null.
         */
        fun newInstance(workExperienceListJsonString: String, model: ResumeWorkExperienceModel?, resumeModel: ResumeModel?, pageType: PageType): EditWorkExperienceFragment {
            val editWorkExperienceFragment = EditWorkExperienceFragment()
            val bundle = Bundle()
            bundle.putSerializable(workExperienceListJsonKey, workExperienceListJsonString)
            bundle.putSerializable(pageTypeKey, pageType)
            bundle.putSerializable(workExperienceModelKey, model)
            bundle.putSerializable(resumeModelKey, resumeModel)
            editWorkExperienceFragment.arguments = bundle
            return editWorkExperienceFragment
        }
    }

    private var workExperienceListJson: String? = null
    /**
     * Holds every parsed entry, not just the one being edited, because saveWorkExperience submits
     * this entire list.
     */
    var workExperienceList = arrayListOf<ResumeWorkExperienceModel>()
        private set
    var workExperience: ResumeWorkExperienceModel? = null
        private set
    private var resumeModel: ResumeModel? = null

    /**
     * Set only in Edit mode; saveWorkExperience writes the edited entry back at this position and
     * uses 0 when it is null.
     */
    private var editIndex: Int? = null

    /**
     * Decides whether saving appends or replaces and which buttons show; a null value hides both
     * delete and save.
     */
    var pageType: PageType? = null
        private set

    enum class PageType {
        Add,
        Edit
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_edit_work_expericence, container, false)

        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes "", which skips parsing and leaves workExperienceList empty.
        this.workExperienceListJson = this.arguments?.getString(workExperienceListJsonKey) ?: ""

        val json = this.workExperienceListJson
        if (json?.isNotEmpty() == true) {
            // 解析json成列表
            val constantTypeToken = object : TypeToken<ArrayList<ResumeWorkExperienceModel>>() {}
            val type = constantTypeToken.type  //通过TypeToken的对象的的type方法得到一个Type对象
            // Malformed JSON is ignored and the list stays empty; a null parse result is also
            // replaced by an empty list.
            try {
                val list: ArrayList<ResumeWorkExperienceModel>? = Gson().fromJson(json, type)
                this.workExperienceList = list ?: arrayListOf()
            } catch (e: Exception) {
                //防御
            }
        }
        resumeModel = (arguments?.getSerializable(resumeModelKey) as ResumeModel?)
        pageType = this.arguments?.getSerializable(pageTypeKey) as PageType?
        workExperience = (arguments?.getSerializable(workExperienceModelKey) as ResumeWorkExperienceModel?)
        // This must come after the list is parsed and workExperience is read, because indexOf
        // looks the entry up in that list.
        if (pageType == PageType.Edit) editIndex = workExperienceList.indexOf(workExperience)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        titleView.setBottomLineHidden(true)

        // view is non-null here only because setupViews is called from onViewCreated.
        val editResumeWorkExperienceView: EditResumeWorkExperienceView = view!!.findViewById(R.id.resumeWorkExperienceView)!!
        editResumeWorkExperienceView.setupInputs(this.supportActivity as BaseActivity)
        // Only an existing entry pre-fills the form, so Add mode opens with empty inputs.
        this.workExperience?.let {
            editResumeWorkExperienceView.setDataModel(it)
        }
        val naviRightTv = view!!.findViewById<TextView>(R.id.naviRightTv)!!
        naviRightTv.visibility = View.VISIBLE
        naviRightTv.setTextColor(getResColor(R.color.black))
        // The delete action is always wired up; the naviRightTv visibility below decides whether
        // the user can reach it.
        titleView.setRightText("删除本条")
        titleView.setRightClickListener(ShowDeleteDialogAction(this))

        val saveTv = view!!.findViewById<TextView>(R.id.saveTv)!!
        // Edit shows both delete and save, Add hides delete, and a missing page type hides both.
        when (pageType) {
            PageType.Edit -> {
                naviRightTv.visibility = View.VISIBLE
            }
            PageType.Add -> {
                naviRightTv.visibility = View.GONE
            }
            else -> {
                naviRightTv.visibility = View.GONE
                saveTv.visibility = View.GONE
            }
        }


        saveTv.setOnClickListener {
            // The save request is sent only when the input view's validation passes.
            if (editResumeWorkExperienceView.validateInputs(false)) {
                saveWorkExperience()
            }
        }


    }

    private fun saveWorkExperience() {
        val editResumeWorkExperienceView: EditResumeWorkExperienceView = view!!.findViewById(R.id.resumeWorkExperienceView)!!

        val dataModel = editResumeWorkExperienceView.getDataModel()
        // For example, with 3 entries, Add makes the list 4 long, while Edit with editIndex 1
        // replaces the second entry and the length stays 3.
        if (pageType == PageType.Add) {
            this.workExperienceList.add(dataModel)
        } else {
            this.workExperienceList[editIndex ?: 0] = dataModel
        }
        // These sections are cleared before they are read into the parameters below, so the
        // request carries null for them and only the work-experience list.
        this.resumeModel?.basic = null
        this.resumeModel?.jobChoice = null
        this.resumeModel?.education = null
        this.showLoading()
        RequestManager2.instance.findHolder(this).execute(SaveResumeParameters(
                this.resumeModel?.basic,
                this.resumeModel?.jobChoice,
                this.resumeModel?.education,
                this.workExperienceList,
                null
        ), SaveResumeTask::class.java) {
            this.hideLoading()
            // Only errNo 0 counts as success; a null response falls to the else branch with a
            // generic message.
            if (it.response?.errNo == 0) {
                ToastUtils.showToast(DefaultDialogConfig(), "保存成功")
                this.navigateBack()
            } else {
                val errMsg = it.response?.errMsg ?: "网络请求失败"
                ToastUtils.showToast(DefaultDialogConfig(), errMsg)
                // 保存失败将添加过的删除
                if (pageType == PageType.Add) this.workExperienceList.remove(dataModel)
            }

        }
    }

    /**
     * Click handler for the title's delete text; it keeps the fragment so that
     * ConfirmDeleteListener can reach it later through this action.
     */
    class ShowDeleteDialogAction(val fragment: EditWorkExperienceFragment) : () -> Unit {
        override fun invoke() {
            showDeleteConfirm()
        }

        private fun showDeleteConfirm() {
            // No dialog opens when there is no entry or the entry has no no, since deletion needs
            // that value.
            val workExperience = fragment.workExperience ?: return
            val no = workExperience.no ?: return
            DialogManager.instance.createDialogBuilder(this.fragment.supportActivity)
                    .title("删除工作经历")
                    .content("是否缺认删除本条工作经历")
                    .addButton(ButtonMessage("取消", ButtonStatus.BlackStatus.instance, CancelDialogAction))
                    .addButton(ButtonMessage("确定", ButtonStatus.ThemeStatus.instance, ConfirmDeleteListener(no, this)))
                    .build()
                    .show()
        }
    }

    object CancelDialogAction : (DialogFragment) -> Unit {
        override fun invoke(p1: DialogFragment) {
            p1.dismiss()
        }
    }

    /**
     * Dismisses the dialog first, then calls the private deleteWorkExperience through the stored
     * fragment, which a nested class is allowed to do.
     */
    class ConfirmDeleteListener(private val no: String, private val action: ShowDeleteDialogAction) : (DialogFragment) -> Unit {
        override fun invoke(p1: DialogFragment) {
            p1.dismiss()
            this.action.fragment.deleteWorkExperience(no)
        }
    }

    /**
     * Deletes on the server by no and leaves workExperienceList unchanged; on success the page
     * closes, and on failure it stays open with an error toast.
     */
    private fun deleteWorkExperience(workExperienceNo: String) {
        showLoading()
        RequestManager2.instance.findHolder(this).execute(DeleteWorkExpTask.Parameters(workExperienceNo), DeleteWorkExpTask::class.java) {
            hideLoading()
            if (it.response?.errNo == 0) {
                ToastUtils.showToast(DefaultDialogConfig(), "删除成功")
                this.navigateBack()
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), it.response?.errMsg ?: "网络请求失败")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
