/*
 * A ConstraintLayout tile that shows one picture with an upload-state overlay on top of it. The
 * companion create builds the tile and attaches the delete, preview and start callbacks. During
 * init the tile inflates its layout and picks its first state from the source kind: a path starts
 * WAITING and a URL starts SUCCESS. It then sizes itself from the PicStyle and loads the picture
 * with Glide. Callers report progress through updateProgress. Clicking a failed tile restarts the
 * upload, and any other click goes to the preview callback.
 */
package com.evrario.uploadimg

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.image_capture_view.view.*

/**
 * 上传图片的视图
 */
class UploadImageView private constructor(context: Context, type: PicStyle, data: PicSource) : ConstraintLayout(context) {
    var delegateOnDeleteClick: (UploadImageView.() -> Unit)? = null

    var delegateOnStart: (UploadImageView.() -> Unit)? = null

    var delegateOnPreviewClick: (UploadImageView.() -> Unit)? = null

    // Receives the new status and customizeWrapperFl. It fires only when the status actually
    // changes, and it is not a create parameter, so it must be assigned separately.
    var delegateOnUploadingStatusChange: ((UploadStatus, FrameLayout) -> Unit)? = null

    // Pixel height of the inner image, copied at the end of sizing in init. It is 0 until then,
    // which is harmless because the first states set the overlay height to 0 anyway.
    private var progressHeight: Int = 0


    var status: UploadStatus = UploadStatus.WAITING
        private set

    private fun changeUpStatus(status: UploadStatus, progress: Int? = null) {
        if (status != this.status) {
            // This runs before this.status is overwritten, so the field still holds the old state
            // while the callback executes.
            delegateOnUploadingStatusChange?.invoke(status, customizeWrapperFl)
        }
        this.status = status
        // When progress is null the text is hidden, so the "null%" written in WAITING is never
        // visible.
        tvProgress.visibility = when (progress) {
            null -> View.GONE
            else -> View.VISIBLE
        }
        when (status) {
            UploadStatus.WAITING -> {
                uploadingStatusFl.visibility = View.VISIBLE
                tvProgress.text = "$progress%"
                viewProgress.layoutParams.height = 0
            }
            UploadStatus.UPLOADING -> {
                uploadingStatusFl.visibility = View.VISIBLE
                // The overlay shrinks as progress grows. For example, with progressHeight 200 and
                // progress 30 the height is 200 × 0.7 = 140. A null progress counts as 0 and gives
                // the full height.
                viewProgress.layoutParams.height = (progressHeight * (1 - (progress ?: 0).toFloat() / 100)).toInt()
                tvProgress.text = "$progress%"
            }
            UploadStatus.SUCCESS -> {
                uploadingStatusFl.visibility = View.GONE
                viewProgress.layoutParams.height = 0
                tvProgress.text = "$progress%"
            }
            UploadStatus.FAIL -> {
                uploadingStatusFl.visibility = View.VISIBLE
                // -1 equals LayoutParams.MATCH_PARENT, so the overlay fills its parent behind the
                // retry text.
                viewProgress.layoutParams.height = -1
                tvProgress.text = "点击重试"
            }
        }
    }

    /**
     * 更新进度
     */
    fun updateProgress(progress: Int, status: UploadStatus) {
        changeUpStatus(status, progress)
    }

    /**
     * 开始上传
     */
    fun startUpload() {
        // This assigns the field directly and skips changeUpStatus, so the status-change callback
        // and the overlay stay unchanged until updateProgress is called.
        status = UploadStatus.UPLOADING
        delegateOnStart?.invoke(this)
    }

    var nxuri: PicSource = data

    val data: PicSource
        get() = nxuri

    /**
     * 设置为url路径的图片
     */
    fun setImageUrl(url: String) {
        // Replaces the source but leaves the status and the tag set in init unchanged.
        nxuri = PicSource.UrlPicSource(url)
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        val context = context as AppCompatActivity
        Glide.with(context).asBitmap().load(url).into(ivMain)
    }

    init {
        inflate(context, R.layout.image_capture_view, this)
        data.let { uri ->
            tag = uri
            when (uri) {
                is PicSource.PathPicSource -> changeUpStatus(UploadStatus.WAITING)
                is PicSource.UrlPicSource -> changeUpStatus(UploadStatus.SUCCESS)
            }
        }
        layoutParams = LayoutParams(ImageUtils.dpToPx(context, type.outerWidth.toFloat()), ImageUtils.dpToPx(context, type.outerHeight.toFloat()))
        ivMain.layoutParams.height = ImageUtils.dpToPx(context, type.innerHeight.toFloat())
        ivMain.layoutParams.width = ImageUtils.dpToPx(context, type.innerWidth.toFloat())
        progressHeight = ivMain.layoutParams.height
        val cont = context as AppCompatActivity
        Glide.with(cont).asBitmap().load(data.uri).into(ivMain)
        ivDelete.setOnClickListener {
            delegateOnDeleteClick?.invoke(this)
        }
        setOnClickListener {
            // A failed tile goes back to WAITING first, so the change to UPLOADING in startUpload
            // follows a fresh state.
            if (this.status == UploadStatus.FAIL) {
                changeUpStatus(UploadStatus.WAITING)
                startUpload()
            } else {
                delegateOnPreviewClick?.invoke(this)
            }
        }
        when (type) {
            is PicStyle.ScaledPicStyle -> ivDelete.setImageResource(R.drawable.icon_upload_delete_circle)
            is PicStyle.FixedPicStyle -> ivDelete.setImageResource(R.drawable.icon_upload_delete_square)
        }
    }

    /**
     * 当前的图片的上传状态
     */
    enum class UploadStatus {
        /**
         * 等待上传
         */
        WAITING,
        /**
         * 正在上传
         */
        UPLOADING,
        /**
         * 上传成功
         */
        SUCCESS,
        /**
         * 上传失败
         */
        FAIL,
    }

    companion object {
        /**
         * The constructor is private, so tiles are made only here. The callbacks are attached
         * after init, so the initial state never invokes them.
         */
        fun create(context: Context, nxuri: PicSource, type: PicStyle, onDeleteClick: (UploadImageView.() -> Unit)? = null, onPreviewClick: (UploadImageView.() -> Unit)? = null, onStart: (UploadImageView.() -> Unit)? = null): UploadImageView {
            val uploadImageView = UploadImageView(context = context, type = type, data = nxuri)
            uploadImageView.run {
                this.delegateOnDeleteClick = onDeleteClick
                this.delegateOnPreviewClick = onPreviewClick
                this.delegateOnStart = onStart
            }
            return uploadImageView
        }
    }
}
