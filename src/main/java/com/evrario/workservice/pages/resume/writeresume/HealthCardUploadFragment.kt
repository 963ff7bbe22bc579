/*
 * Shows an image-upload page for one health-card picture inside healthCardFl, pre-filled with the
 * existing URL from the arguments. When the upload button is pressed, the last selected picture
 * decides the result: a local path that is still uploading keeps the page open, while an uploaded
 * URL or no picture is passed to onUploaded before navigating back. The URL arrives through the
 * bundle, but the callback is assigned directly to the instance.
 */
package com.evrario.workservice.pages.resume.writeresume

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.uploadimg.Option
import com.evrario.uploadimg.PicSource
import com.evrario.uploadimg.PicStyle
import com.evrario.uploadimg.PicUploader
import com.evrario.uploadimg.PrimaryVision
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseTitleFragment
import com.evrario.workservice.model.UploadUrlModel
import com.evrario.workservice.network.NetworkApis

/**
 *
 * <pre>
 * desc  : 上传健康证的页面
 * </pre>
 */

class HealthCardUploadFragment : BaseTitleFragment() {

    companion object {
        /**
         * Bundle key that newInstance writes and onCreate reads.
         */
        private val healthCardUrlKey = "healthCardUrl"

        /**
         * Only the URL goes into the arguments; the callback is set on the field of this instance.
         */
        fun newInstance(url: String?, onUploaded: ((url:String?) -> Unit)?): HealthCardUploadFragment {
            val editWorkExperienceFragment = HealthCardUploadFragment()
            editWorkExperienceFragment.onUploaded = onUploaded
            val bundle = Bundle()
            bundle.putString(healthCardUrlKey, url)
            editWorkExperienceFragment.arguments = bundle
            return editWorkExperienceFragment
        }
    }

    private var healthCardUrl: String? = null
    /**
     * Receives the final URL, or null when no picture remains selected.
     */
    var onUploaded: ((healthCardUrl:String?) -> Unit)? = null

    private fun setupUploader() {
        // With no existing URL this yields null, and the uploader starts with no picture.
        val urls = healthCardUrl?.let {
            arrayListOf<PicSource>(PicSource.UrlPicSource(it))
        }
        // The same activity and container id are used again in the click handler to query the
        // selection, so the two must match.
        PicUploader.INSTANCE.showUploadPage(
                this.supportActivity as AppCompatActivity,
                R.id.healthCardFl,
                Option(-16711936,
                        PicStyle.FixedPicStyle(120,90),
                        NetworkApis.server("https://files.example/ui/app/uploadfile"), "file",
                        UploadUrlModel::class.java,
                        1, null, false, null, 0, PrimaryVision.Camera
                ),
                urls)

        view!!.findViewById<TextView>(R.id.uploadBtnTv)!!.setOnClickListener {
            val selectedPics = PicUploader.INSTANCE.getSelectedPics(this.supportActivity as AppCompatActivity, R.id.healthCardFl)
            val lastPic = selectedPics?.lastOrNull()
            // For example, a picture that still has a local path means its upload has not
            // finished; an uploaded picture supplies its URL; an empty selection clears the URL.
            when (lastPic) {
                is PicSource.PathPicSource -> {
                    //图片未上传完成
                    ToastUtils.showToast(DefaultDialogConfig(), "图片上传中，请稍后")
                    return@setOnClickListener
                }
                is PicSource.UrlPicSource -> {
                    // An empty uri leaves the earlier healthCardUrl in place rather than clearing
                    // it.
                    if (lastPic.uri.isNotEmpty()) {
                        healthCardUrl = lastPic.uri
                    }
                }
                else -> {
                    healthCardUrl = null
                }
            }
            // The callback runs before navigating back, so the caller receives the URL while this
            // page is still attached.
            onUploaded?.invoke(healthCardUrl)
            this.navigateBack()
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_health_card_upload, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here so that the value is ready before onViewCreated calls setupUploader.
        this.healthCardUrl = this.arguments?.getString(healthCardUrlKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUploader()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
