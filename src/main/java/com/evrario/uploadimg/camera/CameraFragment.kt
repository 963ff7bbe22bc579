package com.evrario.uploadimg.camera

import android.graphics.Color
import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evrario.lib_dialog.ButtonMessage
import com.evrario.lib_dialog.ButtonStatus
import com.evrario.lib_dialog.DialogManager
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.uploadimg.BaseUploadFragment
import com.evrario.uploadimg.ImagePickerFragment
import com.evrario.uploadimg.ImageUtils
import com.evrario.uploadimg.PicSourceType
import com.evrario.uploadimg.R
import com.evrario.uploadimg.album.AlbumFragment
import com.evrario.uploadimg.view.GarbageCollectionView
import com.evrario.uploadimg.view.SelectableRoundImageView
import java.io.File

/**
 * Takes photos with the device camera. Each shot joins a strip of thumbnails: a tap opens the shots
 * in the CameraPreview card (deletable there), a long press drags one onto the
 * GarbageCollectionView to delete it, and commit hands the file paths to the callback.
 */
class CameraFragment : BaseUploadFragment(), SurfaceHolder.Callback {

    companion object FACTORY {
        /**
         * The callbacks are kept in fields, not in the arguments Bundle, like the other picker pages.
         */
        fun newInstance(delegateRst: (List<String>) -> Unit,
                        maxPicNumber: Int,
                        minPicNumber: Int,
                        themeColor: Int,
                        onDismiss: (() -> Unit)?, statusBarHeight: Int, visionSwitchEnable: Boolean): CameraFragment {
            val fragment = CameraFragment()
            val args = Bundle()
            args.putInt("max_pic_number", maxPicNumber)
            args.putInt("min_pic_number", minPicNumber)
            args.putInt("theme_color", themeColor)
            args.putInt("status_bar_height", statusBarHeight)
            args.putBoolean("vision_switch_enable", visionSwitchEnable)
            fragment.arguments = args
            fragment.resultCallback = delegateRst
            fragment.onDismiss = onDismiss
            return fragment
        }
    }

    private var resultCallback: ((List<String>) -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null
    private var maxPicNumber = 5
    private var minPicNumber = 1
    private var themeColor = Color.GREEN
    private var statusBarHeight = 0
    private var visionSwitchEnable = false

    private val cameraHolder = CameraHolder()
    private var cameraState: CameraState = IdleState.INSTANCE

    /** Shots in the order taken; thumbnails holds their views at the same indices. */
    private val photos = arrayListOf<File>()
    private val thumbnails = arrayListOf<SelectableRoundImageView>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_camera, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        maxPicNumber = arguments?.getInt("max_pic_number", 5) ?: 5
        minPicNumber = arguments?.getInt("min_pic_number", 1) ?: 1
        themeColor = arguments?.getInt("theme_color", Color.GREEN) ?: Color.GREEN
        statusBarHeight = arguments?.getInt("status_bar_height", 0) ?: 0
        visionSwitchEnable = arguments?.getBoolean("vision_switch_enable", false) ?: false

        findCachedView(R.id.cameraTopLl)!!.setPadding(0, statusBarHeight, 0, 0)
        (findCachedView(R.id.cameraSv) as SurfaceView).holder.addCallback(this)
        findCachedView(R.id.cameraCloseIv)!!.setOnClickListener { closeFragment() }
        findCachedView(R.id.takePictureIv)!!.setOnClickListener { takePicture() }
        findCachedView(R.id.cameraCommitTv)!!.setOnClickListener {
            resultCallback?.invoke(photos.map { it.absolutePath })
        }
        val switchView = findCachedView(R.id.switchAlbumTv)!!
        switchView.visibility = if (visionSwitchEnable) View.VISIBLE else View.GONE
        switchView.setOnClickListener { gotoAlbumWithWarning() }

        val preview = findCachedView(R.id.cameraPreviewCard) as CameraPreview
        preview.setChildFragmentManager(childFragmentManager)
        // The card pages over this same list, so deletions here keep it in step.
        preview.setFileList(photos)
        preview.setStatusBarHeight(statusBarHeight)
        preview.delegateOnDeleteClick = { deletePhoto(photos.indexOf(it)) }
        preview.delegateOnSlideTo = { markThumbnail(photos.indexOf(it)) }
        preview.delegateOnDismiss = { markThumbnail(-1) }

        val root = view as CameraRootView
        root.setLongClickListener(object : CameraRootView.LongClickListener {
            override fun pickViewAt(x: Int, y: Int): SelectableRoundImageView? = thumbnails.firstOrNull { isUnder(it, x, y) }
        })
        root.setFingerListener(object : CameraRootView.FingerListener {
            override fun onFingerTouch(x: Int, y: Int, view: SelectableRoundImageView?, isRelease: Boolean) {
                dragThumbnail(x, y, view, isRelease)
            }
        })
        updateCommitButton()
    }

    /**
     * An open preview card closes first; otherwise the page closes and onDismiss runs.
     */
    override fun closeFragment() {
        val preview = findCachedView(R.id.cameraPreviewCard) as CameraPreview?
        if (preview != null && preview.visibility == View.VISIBLE) {
            preview.hide()
            return
        }
        onDismiss?.invoke()
        super.closeFragment()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        openCamera(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        cameraHolder.camera?.stopPreview()
        cameraHolder.camera?.release()
        cameraHolder.setCamera(null)
        cameraState = IdleState.INSTANCE
    }

    /**
     * Opens the first back-facing camera (the first camera when none faces back) and previews it
     * on the surface. A device without a usable camera leaves the page in IdleState with a toast.
     */
    private fun openCamera(holder: SurfaceHolder) {
        val count = Camera.getNumberOfCameras()
        val info = Camera.CameraInfo()
        var cameraId = 0
        for (i in 0 until count) {
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i
                break
            }
        }
        try {
            if (count == 0) throw RuntimeException("no camera")
            val camera = Camera.open(cameraId)
            cameraHolder.setCamera(camera)
            Camera.getCameraInfo(cameraId, info)
            val rotation = displayOrientation(info)
            camera.setDisplayOrientation(rotation)
            // The saved JPEG is turned the same way as the preview.
            val parameters = camera.parameters
            parameters.setRotation(rotation)
            camera.parameters = parameters
            camera.setPreviewDisplay(holder)
            camera.startPreview()
            cameraHolder.setCamera(camera)
            cameraHolder.setCameraId(cameraId)
            cameraHolder.setCameraInfo(info)
            cameraHolder.setDisplayRotation(rotation)
            cameraState = PreviewState.INSTANCE
        } catch (e: Exception) {
            cameraHolder.camera?.release()
            cameraHolder.setCamera(null)
            ToastUtils.show(DefaultDialogConfig(), "无法打开相机")
        }
    }

    /** Degrees to turn the camera image so it stands upright on the current display rotation. */
    private fun displayOrientation(info: Camera.CameraInfo): Int {
        val degrees = when (activity!!.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }

    /**
     * Shoots only while previewing and below the maximum; the shot is saved under
     * ImageUtils.picsPath() and the preview restarts.
     */
    private fun takePicture() {
        val camera = cameraHolder.camera
        if (camera == null || cameraState != PreviewState.INSTANCE) return
        if (photos.size >= maxPicNumber) {
            ToastUtils.show(DefaultDialogConfig(), "最多拍摄" + maxPicNumber + "张照片")
            return
        }
        cameraState = BusyState.INSTANCE
        camera.takePicture(null, null, Camera.PictureCallback { data, shotCamera ->
            shotCamera.startPreview()
            cameraState = PreviewState.INSTANCE
            val file = File(ImageUtils.picsPath(), "camera_${System.currentTimeMillis()}.jpg")
            try {
                file.parentFile.mkdirs()
                file.writeBytes(data)
            } catch (e: Exception) {
                ToastUtils.show(DefaultDialogConfig(), "照片保存失败")
                return@PictureCallback
            }
            addPhoto(file)
        })
    }

    private fun addPhoto(file: File) {
        val context = context ?: return
        photos.add(file)
        val thumbnail = SelectableRoundImageView(context, themeColor)
        val size = ImageUtils.dpToPx(context, 50f)
        thumbnail.layoutParams = LinearLayout.LayoutParams(size, size).apply {
            marginEnd = ImageUtils.dpToPx(context, 5f)
        }
        thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
        thumbnail.setOnClickListener { showPreview(photos[thumbnails.indexOf(thumbnail)]) }
        Glide.with(this).asBitmap().load(file).into(thumbnail)
        thumbnails.add(thumbnail)
        (findCachedView(R.id.cameraThumbLl) as LinearLayout).addView(thumbnail)
        updateCommitButton()
    }

    private fun showPreview(file: File) {
        // NoCameraChoice reloads every page, since shots may have been added since the last show.
        (findCachedView(R.id.cameraPreviewCard) as CameraPreview).show2(file, NoCameraChoice.INSTANCE)
        markThumbnail(photos.indexOf(file))
    }

    /**
     * Removes the shot at index (file, thumbnail and page). With the card open it moves on to the
     * shot now at that index, or the last one, and closes when none is left.
     */
    private fun deletePhoto(index: Int) {
        if (index < 0) return
        photos.removeAt(index).delete()
        (findCachedView(R.id.cameraThumbLl) as LinearLayout).removeView(thumbnails.removeAt(index))
        val preview = findCachedView(R.id.cameraPreviewCard) as CameraPreview
        if (preview.visibility == View.VISIBLE) {
            if (photos.isEmpty()) {
                preview.hide()
            } else {
                val next = photos[Math.min(index, photos.size - 1)]
                preview.show2(next, CameraIndexChoice(index))
                markThumbnail(photos.indexOf(next))
            }
        }
        updateCommitButton()
    }

    /** Outlines the thumbnail at index; -1 outlines none. */
    private fun markThumbnail(index: Int) {
        thumbnails.forEachIndexed { i, thumbnail -> thumbnail.updateSelected(i == index) }
    }

    /** x and y are screen coordinates, as CameraRootView reports them. */
    private fun isUnder(view: View, x: Int, y: Int): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return x >= location[0] && x < location[0] + view.width && y >= location[1] && y < location[1] + view.height
    }

    /**
     * While a long-pressed thumbnail is dragged the delete bar shows; the thumbnail is marked for
     * removal while the finger is over the bar, and deleted if it is released there.
     */
    private fun dragThumbnail(x: Int, y: Int, view: SelectableRoundImageView?, isRelease: Boolean) {
        view ?: return
        val root = getView() ?: return
        val garbage = findCachedView(R.id.garbageView) as GarbageCollectionView
        if (isRelease) {
            garbage.hide(root.height) {}
            if (view.tobeRemove) {
                view.tobeRemove = false
                deletePhoto(thumbnails.indexOf(view))
            }
            return
        }
        if (garbage.visibility != View.VISIBLE) {
            garbage.show(root.height) {}
        }
        val location = IntArray(2)
        root.getLocationOnScreen(location)
        garbage.handleDrag(x - location[0], y - location[1]) {
            view.tobeRemove = it == GarbageCollectionView.Mode.MODE_OPEN
        }
    }

    private fun updateCommitButton() {
        val commitBtn = findCachedView(R.id.cameraCommitTv) as TextView
        // Enabled from the minimum on; the label then shows the count, e.g. 确定（2/5）.
        if (photos.isEmpty() || photos.size < minPicNumber) {
            commitBtn.isEnabled = false
            commitBtn.alpha = 0.5f
            commitBtn.text = "确定"
        } else {
            commitBtn.isEnabled = true
            commitBtn.alpha = 1f
            commitBtn.text = "确定（${photos.size}/$maxPicNumber）"
        }
    }

    private fun gotoAlbumWithWarning() {
        // As in the album's camera entrance: the shots are dropped, so ask first if there are any.
        if (photos.isNotEmpty()) {
            DialogManager.instance.createDialogBuilder(activity!!)
                    .content("进入相册后当前拍摄的照片将会失效，是否继续？")
                    .addButton(ButtonMessage("取消", ButtonStatus.BlackStatus.instance) { it.dismiss() })
                    .addButton(ButtonMessage("继续", ButtonStatus.ThemeStatus.instance) {
                        it.dismiss()
                        gotoAlbum()
                    }).build().show()
        } else {
            gotoAlbum()
        }
    }

    private fun gotoAlbum() {
        // Album results go to the parent ImagePickerFragment as an Album source, as the album's
        // camera results do the other way round.
        addFragment(AlbumFragment.newInstance({ list ->
            (this.parentFragment as? ImagePickerFragment)?.onPicturesSelected(PicSourceType.Album, list)
        }, maxPicNumber, minPicNumber, themeColor, statusBarHeight, false))
    }
}
