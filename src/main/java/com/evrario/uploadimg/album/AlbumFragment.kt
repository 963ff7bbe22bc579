/*
 * Lets the user pick images from the device's MediaStore in a four-column grid, grouped by folder,
 * and hands the chosen file paths back through a callback. newInstance stores the limits in
 * arguments, and onViewCreated reads them back and builds the adapter. loadPictures queries on a
 * background thread and passes the grouped map to updatePhotoList on the UI thread. Selection
 * changes go through selectChangeListener into chosenPhotos, refreshSelectMode and
 * updateCommitButton, while the preview screen replaces chosenPhotos through onBack or onCommit.
 * The adapter reads currentPhotos, chosenPhotos and albumMode, so every change to them is followed
 * by notifyDataSetChanged.
 */
package com.evrario.uploadimg.album

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evrario.uploadimg.R.id as Id
import com.evrario.uploadimg.R.layout as Layout
import com.evrario.lib_dialog.ButtonMessage
import com.evrario.lib_dialog.ButtonStatus
import com.evrario.lib_dialog.DialogManager
import com.evrario.uploadimg.BaseUploadFragment
import com.evrario.uploadimg.ImageUtils
import com.evrario.uploadimg.ImagePickerFragment
import com.evrario.uploadimg.Logger
import com.evrario.uploadimg.PicSourceType
import com.evrario.uploadimg.PicUploader
import com.evrario.uploadimg.StatusBarUtil
import com.evrario.uploadimg.camera.CameraFragment
import java.io.File
import java.util.ArrayList
import java.util.HashMap

class AlbumFragment: BaseUploadFragment() {

    /**
     * Receives the chosen file paths; only newInstance assigns it, and it is not stored in
     * arguments.
     */
    private var  resultCallback: ((List<String>) -> Unit)? = null

    private var maxPicNumber: Int = 1

    private var minPicNumber: Int = 1

    private var themeColor: Int = 0

    private var statusBarHeight: Int = 0

    private var showCameraEntrance: Boolean = false

    /**
     * Rows shown by the grid; this is the same list held in folderMap, so calling setChosen on its
     * items also changes the models in the map.
     */
    private var currentPhotos: ArrayList<AlbumImageThumbnailModel>? = null

    private var folderMap: HashMap<AlbumType, ArrayList<AlbumImageThumbnailModel>>? = null

    /**
     * Becomes AllDisable once chosenPhotos reaches maxPicNumber, and is passed to each thumbnail
     * when it binds.
     */
    private var albumMode: AlbumMode = AlbumMode.AllEnable

    private var albumSelectorPopup: AlbumListPopup? = null

    /**
     * Current selection in the order it was picked; it is emptied whenever a different album is
     * shown.
     */
    private val chosenPhotos = arrayListOf<AlbumImageThumbnailModel>()

    companion object {
        fun newInstance(
                delegateRst: (List<String>) -> Unit,
                maxPicNumber: Int,
                minPicNumber: Int,
                themeColor: Int,
                statusBarHeight: Int = 0,
                showCameraEntrance: Boolean = false,
                imagePickType: String? = null
        ): AlbumFragment {
            val instance = AlbumFragment()
            val args = Bundle()
            // The limits travel in arguments and onViewCreated reads them back, while the callback
            // is assigned straight to the field.
            args.putInt("max_pic_number", maxPicNumber)
            args.putInt("min_pic_number", minPicNumber)
            args.putInt("theme_color", themeColor)
            args.putInt("status_bar_height", statusBarHeight)
            args.putBoolean("show_camera_entrance", showCameraEntrance)
            instance.arguments = args
            instance.resultCallback = delegateRst
            return instance
        }
    }

    /**
     * Maps a view id to the view found for it; onDestroyView clears it so views from an old layout
     * are not returned.
     */
    private var viewCache13: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        if (viewCache13 == null) {
            viewCache13 = HashMap()
        }
        // A cached null counts as a miss, so an id missing from the layout is looked up again on
        // every call.
        var view = viewCache13!![id]
        if (view == null) {
            // With no root view (before onCreateView or after destroy) this returns null and
            // caches nothing.
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache13!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache13?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(Layout.fragment_album, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fallbacks apply only when arguments are missing or lack the key; newInstance always
        // writes all five keys.
        maxPicNumber = arguments?.getInt("max_pic_number", 5) ?: 5

        minPicNumber = arguments?.getInt("min_pic_number", 1) ?: 1

        themeColor = arguments?.getInt("theme_color", Color.GREEN) ?: Color.GREEN

        statusBarHeight = arguments?.getInt("status_bar_height", 0) ?: 0

        showCameraEntrance = arguments?.getBoolean("show_camera_entrance", false) ?: false

        (findCachedView(Id.closeIv) as ImageView).setOnClickListener {
            closeFragment()
        }

        val titleBar = findCachedView(Id.titleBarCl) as ConstraintLayout
        // The measured status bar height sets the title padding; the statusBarHeight argument is
        // only passed on to the preview and camera screens.
        val statusBarHeightInfact = StatusBarUtil.getStatusBarHeight(context!!)
        titleBar.setPadding(0, statusBarHeightInfact, 0, ImageUtils.dpToPx(context!!, 10f))

        (findCachedView(Id.albumPhotosRv) as RecyclerView).layoutManager = GridLayoutManager(this.context, 4, GridLayoutManager.VERTICAL, false)
        (findCachedView(Id.albumPhotosRv) as RecyclerView).adapter = object : RecyclerView.Adapter<AlbumBaseViewHolder>() {
            // With the camera entrance, position 0 is type 1 (camera placeholder) and every other
            // row is type 0 (thumbnail); without it, every row uses the default type 0.
            override fun getItemViewType(position: Int): Int {
                if(showCameraEntrance) {
                    return if(position == 0)
                        1 else 0
                }
                return super.getItemViewType(position)
            }

            override fun onBindViewHolder(holder: AlbumBaseViewHolder, position: Int) {
                var pos = position
                if(showCameraEntrance) { // check camera entrance
                    // Placeholder holders need no binding, and thumbnails shift back by one, e.g.
                    // adapter position 3 shows currentPhotos[2].
                    if(holder is ThumbnailHolder) {
                        // model position = item position - 1
                        pos = position.plus(-1)
                    } else return
                }
                (holder as ThumbnailHolder).bindItem(
                        albumMode =  this@AlbumFragment.albumMode,
                        photoList = currentPhotos!!,
                        position = pos)
            }

            // Type 0 builds a thumbnail wired to the selection and click handlers; any other type
            // builds the camera placeholder.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumBaseViewHolder {
                if(viewType == 0) {
                    val thumbnailView = AlbumThumbnailView(parent.context, null, 0)
                    thumbnailView.setSelectChangeListener { selected, model ->
                        selectChangeListener(selected, model)
                    }
                    thumbnailView.setClickListener {
                        model, position -> imageItemClickListener(model, position)
                    }
                    thumbnailView.setMax(maxPicNumber)
                    val padding = ImageUtils.dpToPx(thumbnailView.context, 2f)
                    thumbnailView.setPadding(
                            padding,
                            padding,
                            padding,
                            padding
                    )
                    return ThumbnailHolder(thumbnailView)
                }

                val cameraView = PlaceholderView(parent.context, null, 0)
                cameraView.setToCameraClickListener {
                    gotoCameraWithWarning()
                }
                return PlaceholderViewHolder(cameraView)
            }

            // The camera entrance adds one row, e.g. 10 photos give 11 rows; before loading
            // finishes the count is 0, or 1 with the entrance.
            override fun getItemCount(): Int {
                val count = currentPhotos?.size ?: 0
                return if(showCameraEntrance) count + 1 else count
            }
        }

        // The map is kept for the album popup, and the entry with an empty path, which holds every
        // image, becomes the first list shown.
        loadPictures { pictureMap ->
            folderMap = pictureMap
            (findCachedView(Id.albumSelector) as AlbumSelector).setAlbumType(AlbumType("所有照片", ""))
            val allPhotos = pictureMap[AlbumType("所有照片", "")]
            updatePhotoList(photoList = allPhotos)
        }

        (findCachedView(Id.albumSelector) as AlbumSelector).setOnOpenClick { selector ->
            if(albumSelectorPopup == null)
                // The popup is created on the first open and reused afterwards; a pick switches
                // the list only when both the album and its list are non-null, and otherwise it
                // just collapses the selector.
                albumSelectorPopup = AlbumListPopup(context!!).apply {
                    setOnSelectListener { albumType, selectedAlbum ->
                        selector.setCollapsed()
                        if(albumType != null && selectedAlbum != null) {
                            selector.setAlbumType(albumType)
                            updatePhotoList(photoList = selectedAlbum)
                        }
                    }
                }

            // folderMap is passed again on each open and stays null until loadPictures delivers
            // it.
            albumSelectorPopup?.showAlbums(folderMap)
            albumSelectorPopup?.showAsDropDown(findCachedView(Id.titleBarCl) as ConstraintLayout)
        }

        (findCachedView(Id.commitBtnTv) as TextView).setOnClickListener {
            if (null != resultCallback) {
                // Each chosen image is compressed into picsPath under a timestamped name with 1200
                // and 900 as arguments; a failed compression yields an empty string, so the result
                // list stays as long as chosenPhotos.
                resultCallback?.invoke(chosenPhotos.map {
                    PicUploader.INSTANCE.compressImage(it.path, ImageUtils.picsPath(), "compress_${System.currentTimeMillis()}.jpg", 1200, 900)?.absolutePath?: ""
                })
            }
        }

    }

    // loads all images from MediaStore on a background thread, grouped by their directory
    private fun loadPictures(callback: (HashMap<AlbumType, ArrayList<AlbumImageThumbnailModel>>) -> Unit) {
        // LinkedHashMap keeps insertion order, so the all-images entry comes first and folders
        // follow in the order of their newest image, because the query sorts by datetaken DESC.
        val pictureMap = LinkedHashMap<AlbumType, ArrayList<AlbumImageThumbnailModel>>()
        Thread(Runnable {
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf("_id", "_data", "_size", "_display_name", "datetaken")
            // If the fragment is detached, activity is null, so no query runs and the
            // runOnUiThread call below is skipped, meaning the callback is never delivered.
            val cursor = activity?.contentResolver?.query(uri, projection, null, null, "datetaken DESC")
            val allPhotos = ArrayList<AlbumImageThumbnailModel>()
            pictureMap[AlbumType("所有照片", "")] = allPhotos
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val id = cursor.getInt(cursor.getColumnIndex("_id"))
                    // Rows with a null path, or whose file has no parent folder, are skipped
                    // entirely.
                    val path = cursor.getString(cursor.getColumnIndex("_data")) ?: continue
                    // Integer division truncates, e.g. 1536 bytes gives 1.
                    val sizeKb = cursor.getInt(cursor.getColumnIndex("_size")) / 1024
                    cursor.getString(cursor.getColumnIndex("_display_name"))
                    val photoUri = Uri.withAppendedPath(uri, "" + id)
                    val dirPath = File(path).parentFile?.absolutePath ?: continue
                    // The all-images list and the folder list each get their own model instance
                    // for the same image.
                    allPhotos.add(AlbumImageThumbnailModel(id, id, path, photoUri))
                    // The folder key uses the last path segment plus the full folder path, e.g.
                    // /sdcard/DCIM/Camera gives ("Camera", "/sdcard/DCIM/Camera"); grouping relies
                    // on AlbumType treating keys with the same name and path as equal.
                    val dirName = dirPath.split("/").last()
                    val albumType = AlbumType(dirName, dirPath)
                    if (pictureMap.containsKey(albumType)) {
                        pictureMap[albumType]?.add(AlbumImageThumbnailModel(id, id, path, photoUri))
                        continue
                    }
                    val dirPhotos = ArrayList<AlbumImageThumbnailModel>()
                    dirPhotos.add(AlbumImageThumbnailModel(id, id, path, photoUri))
                    pictureMap[albumType] = dirPhotos
                }
                cursor.close()
            }
            activity?.runOnUiThread {
                callback(pictureMap)
            }
        }).start()
    }

    /**
     * Switching lists drops the selection, clears the chosen flag on every model in the new list
     * and redraws the grid.
     */
    private fun updatePhotoList(photoList: ArrayList<AlbumImageThumbnailModel>?) {
        currentPhotos = photoList

        // refresh select state for photo list
        chosenPhotos.clear()
        albumMode = AlbumMode.AllEnable
        photoList?.forEach { it.setChosen(false) }
        (findCachedView(Id.albumPhotosRv) as RecyclerView).adapter?.notifyDataSetChanged()
    }

    // disables further selection once the max select number is reached
    // force to update list data
    private fun refreshSelectMode(force: Boolean) {
        // The check is equality, not >=, so with max 3 the third pick disables further picks and
        // deselecting one re-enables them.
        val newMode =
                if(chosenPhotos.size == maxPicNumber) AlbumMode.AllDisable else AlbumMode.AllEnable

        // force lets callers redraw even when the mode is unchanged, as onBack needs after it
        // rewrites the chosen flags.
        if(force || newMode != albumMode) {
            albumMode = newMode
            (findCachedView(Id.albumPhotosRv) as RecyclerView).adapter?.notifyDataSetChanged()
        }
    }

    private fun selectChangeListener(selected: Boolean, model: AlbumImageThumbnailModel) {
        updateChosenPhotos(model, selected)
        refreshSelectMode(false)
        updateCommitButton()
    }

    /**
     * Deselecting removes the first equal entry, while selecting appends with no duplicate check.
     */
    private fun updateChosenPhotos(model: AlbumImageThumbnailModel, selected: Boolean) {
        if(!selected) {
            val oldPhoto = chosenPhotos.firstOrNull { it == model }
            if(oldPhoto != null){
                chosenPhotos.remove(oldPhoto)
            }
        } else {
            chosenPhotos.add(model)
        }


    }

    private fun imageItemClickListener(model: AlbumImageThumbnailModel, position: Int) {
        // Takes the preview's selection, re-marks each shown thumbnail by imageId and forces a
        // redraw.
        fun onBack(newChosenPhotos: List<AlbumImageThumbnailModel>) {
            chosenPhotos.clear()
            chosenPhotos.addAll(newChosenPhotos)
            currentPhotos?.forEach { thumb ->
                thumb.setChosen(chosenPhotos.any { it.imageId == thumb.imageId })
            }
            refreshSelectMode(true)
            updateCommitButton()
        }

        // Returns the raw paths without the compression that the commit button applies.
        fun onCommit(newChosenPhotos: List<AlbumImageThumbnailModel>) {
            chosenPhotos.clear()
            chosenPhotos.addAll(newChosenPhotos)
            if (null != resultCallback) {
                resultCallback?.invoke(chosenPhotos.map { it.path })
            }
        }

        // The preview gets a copy of chosenPhotos, so its edits reach this fragment only through
        // onBack or onCommit.
        addFragment(AlbumPreviewFragment.newInstance(position,
                currentPhotos ?: arrayListOf(),
                ArrayList(chosenPhotos),
                maxPicNumber,
                minPicNumber,
                themeColor,
                statusBarHeight,
                ::onBack,
                ::onCommit))
    }

    private fun gotoCameraWithWarning() {
        // If anything is chosen, the user must confirm before the camera opens; cancelling only
        // dismisses the dialog.
        if(chosenPhotos.isNotEmpty()){
            DialogManager.instance.createDialogBuilder(activity!!)
                    .content("进入拍照模式后当前选中照片将会失效，是否继续？")
                    .addButton(ButtonMessage("取消", ButtonStatus.BlackStatus.instance, DismissDialogCallback))
                    .addButton(ButtonMessage("继续拍照", ButtonStatus.ThemeStatus.instance) {
                        it.dismiss()
                        gotoCamera()
                    }).build().show()
        }else{
            gotoCamera()
        }
    }

    private fun gotoCamera() {
        // Camera results go to the parent ImagePickerFragment as a Camera source, not through
        // resultCallback, and are dropped if the parent is of another type.
        addFragment(CameraFragment.FACTORY.newInstance(fun (list: List<String>) {
            (this.parentFragment as? ImagePickerFragment)?.onPicturesSelected(PicSourceType.Camera, list)
        }, maxPicNumber, minPicNumber, themeColor, null, statusBarHeight, false))
    }

    private fun updateCommitButton() {
        val commitBtn = findCachedView(Id.commitBtnTv) as TextView
        // Disabled when nothing is chosen, fewer than the minimum are chosen or the limit is
        // exceeded; otherwise the label shows the count, e.g. (2/5).
        if(chosenPhotos.size > maxPicNumber || chosenPhotos.isEmpty() || chosenPhotos.size < minPicNumber) {
            commitBtn.isEnabled = false
            commitBtn.text = "确定"
            commitBtn.alpha = 0.5f
        } else {
            commitBtn.isEnabled = true
            commitBtn.alpha = 1f
            commitBtn.text = "确定（${chosenPhotos.size}/$maxPicNumber）"
        }
    }

    inner class ThumbnailHolder(itemView: AlbumThumbnailView) : AlbumBaseViewHolder(itemView) {
        /**
         * position is already the model index after the camera-entrance offset.
         */
        fun bindItem(albumMode: AlbumMode,
                                photoList: ArrayList<AlbumImageThumbnailModel>,
                                position: Int) {
            Logger.log("albumImageModelupdate", "position: " + position + " path: " + photoList[position].path)

            val thumbnailView = itemView as AlbumThumbnailView
            thumbnailView.bind(this@AlbumFragment, position, photoList[position], chosenPhotos, albumMode)
        }
    }
}
