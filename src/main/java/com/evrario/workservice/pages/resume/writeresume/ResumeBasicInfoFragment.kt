/*
 * Edits the basic section of a resume, including a profile photo, and saves it to the server.
 * onCreate reads the serialized ResumeModel argument and keeps its basic section in basicInfo.
 * setupViews fills EditResumeBaseInfoView from basicInfo, or adopts the view's own model when none
 * was passed. Tapping the photo opens a bottom sheet offering camera or album; the picked file is
 * previewed, compressed and handed to the uploader, whose callback writes the returned URL into
 * basicInfo.photo. Saving is refused while an upload is pending, and the photo click stays
 * disabled from the pick until the upload callback or a failed compression restores it.
 */
package com.evrario.workservice.pages.resume.writeresume

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evrario.bottomsheet.BottomSheetPopup
import com.evrario.lib_recyclerview_adapter.base.BaseRecyclerAdapter
import com.evrario.lib_recyclerview_adapter.base.ItemViewProvider
import com.evrario.lib_recyclerview_adapter.base.ViewHolderKt
import com.evrario.network.RequestManager2
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ErrorDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.toast.UploadingDialogConfig
import com.evrario.uploadimg.ImageUtils
import com.evrario.uploadimg.PicSource
import com.evrario.uploadimg.PicUploader
import com.evrario.uploadimg.PrimaryVision
import com.evrario.uploadimg.StatusBarUtil
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseActivity
import com.evrario.workservice.event.EventBusHelper
import com.evrario.workservice.media.ImageUploader
import com.evrario.workservice.model.ResumeBasicInfoModel
import com.evrario.workservice.model.ResumeModel
import com.evrario.workservice.model.UploadUrlModel
import com.evrario.workservice.network.NetworkApis
import com.evrario.workservice.network.task.SaveResumeParameters
import com.evrario.workservice.network.task.SaveResumeTask
import com.evrario.workservice.pages.resume.myresume.BaseResumeFragment
import com.evrario.workservice.pages.resume.writeresume.view.EditResumeBaseInfoView
import java.io.File

class ResumeBasicInfoFragment: BaseResumeFragment() {

    private var resumeModel: ResumeModel? = null
    /**
     * The basic section being edited; the upload callback writes its photo field, and saveResume
     * copies that field into the model it sends.
     */
    private var basicInfo: ResumeBasicInfoModel? = null
    /**
     * Created once in setupViews; showPhotoDialog fills it with its rows and shows it.
     */
    private var dialog: BottomSheetPopup? = null

    companion object Factory {
        /**
         * Stores the model under "ResumeModel", the key onCreate reads back; a null model is
         * accepted and leaves basicInfo to come from the view.
         */
        fun newInstance(resumeModel: ResumeModel?): ResumeBasicInfoFragment {
            val fragment = ResumeBasicInfoFragment()
            val bundle = Bundle()
            bundle.putSerializable("ResumeModel", resumeModel)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * The parse type UploadUrlModel and the "file" name are handed to ImageUploader; saveResume
     * reads its size() to refuse saving while uploads are still pending.
     */
    private val uploader = ImageUploader(
        UploadUrlModel::class.java,
        NetworkApis.server("https://uploads.example/ui/app/uploadfile"),
        "file",
        { _, _ -> },
        { _, responseModel ->
            // the view may already be gone when the upload finishes
            val editResumeBaseInfoView: EditResumeBaseInfoView? = view?.findViewById<EditResumeBaseInfoView>(R.id.resumeBaseInfoView)
            // Re-enables the photo click on both success and failure, undoing the null listener
            // set in pictureListCallback.
            editResumeBaseInfoView?.apply {
                setUploadPhotoViewClick(uploadPhotoClickListener)
                // errno 0 means success; a null response or any other errno shows the server's
                // errmsg or a fallback text and leaves the previous photo URL unchanged.
                if(responseModel == null || responseModel.errno != 0) {
                    ToastUtils.showToast(ErrorDialogConfig(), responseModel?.errmsg ?: "网络请求错误")
                } else {
                    basicInfo?.photo = responseModel.result.file_url
                }
            }
        },
        hashMapOf()
    )

    /**
     * Kept as a field so the same listener can be detached during an upload and reattached
     * afterwards.
     */
    private val uploadPhotoClickListener = View.OnClickListener {
        showPhotoDialog()
    }



    private fun openPicker(pageMode: ResumePageMode){

        // ResumePageMode doubles as the sheet's choice here: the default mode opens the camera,
        // and any other mode opens the album.
        val primaryVision = when(pageMode) {
            ResumePageMode.ResumeDefaultPageMode.INSTANCE -> PrimaryVision.Camera
            else -> PrimaryVision.Album
        }
        val activity =  activity as AppCompatActivity
        val actionColor = ImageUtils.getColor2(supportActivity, R.color.app_theme_blue)
        // The chosen file paths come back through pictureListCallback.
        PicUploader.INSTANCE.showPicPicker(
            activity,
            primaryVision,
            this::pictureListCallback,
            android.R.id.content,
            1,
            1,
            {},
            actionColor,
            StatusBarUtil.getStatusBarHeight(supportActivity),
            false
        )
    }

    private fun pictureListCallback(selectedFilePathList: List<String>) {
        // An empty selection does nothing, so the photo click stays enabled.
        if(selectedFilePathList.isNotEmpty()) {
            EventBusHelper.INSTANCE.postType(105)
            val resumeBaseInfoView: EditResumeBaseInfoView = view!!.findViewById(R.id.resumeBaseInfoView)!!
            // Clearing the listener blocks a second pick until the upload callback or the
            // compression-failure branch restores it.
            resumeBaseInfoView.setUploadPhotoViewClick(null)
            // Shows the local file right away as a rounded preview, before compression and upload
            // have finished.
            Glide.with(this).asBitmap().load(File(selectedFilePathList[0])).apply(RequestOptions.bitmapTransform(RoundedCorners(100))).into(resumeBaseInfoView.findViewById<ImageView>(R.id.headerIv)!!)

            // Only the first path is compressed, always into the same file name under external
            // storage, so each pick overwrites the previous compressed file.
            PicUploader.INSTANCE.compressAsync(
                File(selectedFilePathList[0]),
                ImageUtils.getExternalStoragePath(),
                "myCompressedFile.jpg",
                500,
                500,
                {
                    // Looked up again because the fragment's view may be gone by the time
                    // compression completes.
                    val baseInfoView = view?.findViewById<EditResumeBaseInfoView>(R.id.resumeBaseInfoView)
                    // A null compression result or a missing view restores the photo click instead
                    // of starting an upload.
                    if(it != null && baseInfoView != null) {
                        this.uploader.load(baseInfoView.findViewById<ImageView>(R.id.headerIv)!!, PicSource.PathPicSource(it.absolutePath))
                    } else {
                        baseInfoView?.setUploadPhotoViewClick(uploadPhotoClickListener)
                    }
                }
            )
        }
    }

    /**
     * Runs from onViewCreated, so view!! is valid here. The view's model is replaced only
     * when a basic section was passed in.
     */
    private fun setupViews() {
        titleView.setBottomLineHidden(true)
        val resumeBaseInfoView: EditResumeBaseInfoView = view!!.findViewById(R.id.resumeBaseInfoView)!!
        resumeBaseInfoView.setupInputs(supportActivity as BaseActivity)
        basicInfo?.let {
            resumeBaseInfoView.dataModel = it
        }
        // With no basic section passed in, basicInfo points at the view's own model, so the upload
        // callback still has an object to write the photo URL into.
        if(basicInfo == null) basicInfo = resumeBaseInfoView.dataModel
        val saveTv: TextView = view!!.findViewById(R.id.saveTv)!!
        saveTv.setOnClickListener {
            val resumeBaseInfoView: EditResumeBaseInfoView = view!!.findViewById(R.id.resumeBaseInfoView)!!
            // Saves only when the view's own input checks pass.
            if(resumeBaseInfoView.validate()) {
                this.saveResume()
            }
        }
        resumeBaseInfoView.setUploadPhotoViewClick(uploadPhotoClickListener)

        // Built here rather than as a field initializer because it needs requireContext(), which
        // is only valid once the fragment is attached.
        dialog = BottomSheetPopup(requireContext())
    }

    private fun saveResume() {
        // Saving during an upload would send the photo URL from before the new upload, so the user
        // is told to wait instead.
        if(uploader.size() > 0) {
            ToastUtils.showToast(UploadingDialogConfig(), "头像正在上传，请稍后")
            return
        }
        val dataModel = (view!!.findViewById<EditResumeBaseInfoView>(R.id.resumeBaseInfoView)!!).dataModel
        // The typed fields come from the view's model, while the photo comes from basicInfo, where
        // the upload callback stored it.
        dataModel.photo = basicInfo?.photo

        showLoading()
        // Only the first slot, the basic section, is filled; the other four slots of
        // SaveResumeParameters are passed as null.
        RequestManager2.instance.findHolder(this).execute(SaveResumeParameters(dataModel, null, null, null, null), SaveResumeTask::class.java){
            hideLoading()
            // errNo 0 shows a success toast and navigates back; any other result shows the
            // server's errMsg or a fallback text and stays on the page.
            if(it.response?.errNo == 0) {
                ToastUtils.showToast(DefaultDialogConfig(), "保存成功")
                this.navigateBack()
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), it.response?.errMsg ?: "网络请求失败")
            }
        }
    }

    private fun showPhotoDialog() {

        // An anonymous adapter that also serves as its own ItemViewProvider, linked to itself by
        // setItemViewProvider below.
        val adapter = object : BaseRecyclerAdapter<ResumePageMode>(context = requireContext()), ItemViewProvider {
            override fun getItemLayoutId(viewType: Int): Int {
                return R.layout.item_pic_camera_gallery_select_layout
            }

            override fun bindData(viewHolderKt: ViewHolderKt, data: ResumePageMode, selectedIndex: Int, position: Int, viewType: Int) {
                // Each row dismisses the sheet before opening the picker with its own mode, which
                // openPicker maps to camera or album.
                when(data){
                    ResumePageMode.ResumeDefaultPageMode.INSTANCE -> {
                        viewHolderKt.itemView.findViewById<TextView>(R.id.nameTv)!!.text = "拍照"
                        viewHolderKt.itemView.setOnClickListener {
                            dialog?.dismiss()
                            openPicker(data)
                        }
                    }
                    ResumePageMode.ResumeOtherPageMode.INSTANCE -> {
                        viewHolderKt.itemView.findViewById<TextView>(R.id.nameTv)!!.text = "相册"
                        viewHolderKt.itemView.setOnClickListener {
                            dialog?.dismiss()
                            openPicker(data)
                        }
                    }
                }
            }
        }
        adapter.also { it.setItemViewProvider(it) }
        // Two rows in a fixed order: camera first, album second.
        adapter.setData(listOf(ResumePageMode.ResumeDefaultPageMode.INSTANCE, ResumePageMode.ResumeOtherPageMode.INSTANCE))
        dialog?.setAdapter(adapter)
        dialog?.showAtLocation(requireActivity().window.decorView, Gravity.NO_GRAVITY, 0, 0)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_edit_basic_info, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument yields null, leaving basicInfo null until setupViews falls back to
        // the view's model.
        resumeModel = arguments?.getSerializable("ResumeModel") as ResumeModel?
        basicInfo = resumeModel?.basic
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
