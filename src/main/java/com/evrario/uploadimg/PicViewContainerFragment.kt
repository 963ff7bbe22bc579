/*
 * Hosts a picture picker and upload container inside a fragment: create packs the settings into
 * the arguments Bundle, and onViewCreated reads them back into fields with defaults and then
 * builds the container, adds any initial sources and can open the picker at once. The container's
 * add action opens the picker through PicUploader, and the picked paths come back to addPaths. Its
 * second action opens a preview whose delete callback removes a view from the container.
 * picViewContainer is the state that most methods share; it stays null until onViewCreated runs,
 * so earlier calls see an empty container or add nothing.
 */
package com.evrario.uploadimg

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrario.uploadimg.view.PicContainerLayout
import com.evrario.uploadimg.view.UploadResult as UrlModel
import kotlinx.android.synthetic.main.fragment_picviewcontainer.*
import java.io.File

class PicViewContainerFragment : Fragment() {

    /**
     * These lateinit fields are set only in onViewCreated, and reading one before then throws.
     */
    lateinit var mPicviewStyle: PicStyle
    lateinit var mUploadUrl: String
    lateinit var mUploadName: String
    lateinit var mClazz: Class<out UrlModel>
    lateinit var mPrimaryVision: PrimaryVision

    /**
     * onViewCreated overwrites these defaults from the arguments, except minCount, which is never
     * read from them and so stays 1.
     */
    private var themeColor: Int = Color.GREEN
    private var maxCount = 5
    private var minCount = 1
    private var fragTag: String? = null
    private var reqParams: HashMap<String, String>? = null
    /**
     * create assigns this lambda straight to the instance, so it is not stored in the Bundle.
     */
    private var callback: (() -> Unit)? = null
    private var statusBarHeight: Int = 0
    /**
     * Initial sources read from the arguments, added once the container is built.
     */
    private var uriList: ArrayList<PicSource>? = null

    private var picViewContainer: PicContainerLayout? = null

    /**
     * 添加路径到容器
     */
    private fun addPaths(pathList: List<String>) {
        val picViewList = ArrayList<UploadImageView>()
        // Returns before any view is created when the fragment has no activity.
        activity ?: return
        for (path in pathList) {
            // Each picked path is wrapped in a PathPicSource, and all the views go to the
            // container in one addPicViews call.
            picViewList.add(UploadImageView.create(context!!, PicSource.PathPicSource(path), mPicviewStyle))
        }
        picViewContainer?.addPicViews(picViewList)
    }

    /**
     * 添加uri到容器
     */
    fun addUris(uriList: ArrayList<PicSource>?) {
        // A null or empty list adds nothing; otherwise views are built in list order and passed on
        // as one batch.
        uriList ?: return
        if (uriList.isEmpty()) return
        val picViewList = ArrayList<UploadImageView>()
        for (nxuri in uriList) {
            picViewList.add(UploadImageView.create(context!!, nxuri, mPicviewStyle))
        }
        picViewContainer?.addPicViews(picViewList)
    }

    /**
     * Walks the container's children by index and keeps the data of those that are
     * UploadImageView, skipping any other child; with no container the result is empty.
     */
    fun collectUris(): ArrayList<PicSource> {
        val list = ArrayList<PicSource>()
        val childCount = picViewContainer?.childCount ?: 0
        for (i in 0 until childCount) {
            val childAt = picViewContainer?.getChildAt(i)
            if (childAt is UploadImageView) {
                list.add(childAt.data)
            }
        }
        return list
    }

    /**
     * 获取图片容器
     */
    fun getPicViewContainer(): PicContainerLayout? {
        return picViewContainer
    }

    /**
     * 初始化内容容器布局
     */
    private fun initContainer(open: Boolean) {
        // The first lambda is the add action and the second receives an index for preview and
        // delete; the factory also receives maxCount and the upload URL, field name, response
        // class and parameters.
        picViewContainer = PicContainerLayout.FACTORY.create(
            activity!!,
            mPicviewStyle,
            {
                openPicker()//添加照片
            },
            { _, index ->
                showDeleteDialog(index)//删除照片
            },
            maxCount,
            mUploadUrl,
            mUploadName,
            mClazz,
            reqParams
        )
        // llContainer comes from the inflated layout, so this can only run once the view exists,
        // which is why onViewCreated calls it.
        llContainer.addView(picViewContainer)
        addUris(uriList)
        // Runs after addUris, so the count that openPicker reads is taken after the initial
        // sources were handed to the container.
        if (open) {
            openPicker()
        }
    }

    private fun showDeleteDialog(index: Int) {
        // Snapshot of every shown picture's data in the container's list order, so the preview can
        // open at index.
        val picSources = ArrayList<PicSource>()
        picViewContainer?.getPicViewList()?.forEach {
            picSources.add(it.data)
        }
        // The preview is placed in the activity's content view, and its callback passes the File
        // to delete on to removePicViewByTag.
        PicUploader.INSTANCE.showPicPreview(
            activity as AppCompatActivity,
            android.R.id.content,
            index,
            picSources,
            { fileToDelete: File ->
                getPicViewContainer()?.removePicViewByTag(fileToDelete)
            }, statusBarHeight
        )
    }

    private fun openPicker() {
        // Both counts depend on how many pictures are already shown: below minCount the picker
        // gets minCount - currCount, otherwise 1, plus maxCount - currCount. For example, with
        // maxCount 5 it gets 1 and 5 when none are shown and 1 and 2 when three are.
        val currCount = picViewContainer?.getPicViewCount() ?: 0
        PicUploader.INSTANCE.showPicPicker(
            activity as AppCompatActivity,
            mPrimaryVision,
            {
                // Paths picked in the picker come back here and are turned into views.
                addPaths(it)
            },
            android.R.id.content,
            if (currCount < minCount) minCount - currCount else 1,
            maxCount - currCount,
            callback,
            themeColor,
            statusBarHeight, true
        )
    }

    companion object {

        /**
         * Fragment 页面
         * @param primaryVision 优先使用的拍照方式
         * @param themeColor 主题色，不传默认为绿色
         * @param picViewStyle 图片样式
         * @param uploadUrl 文件上传接口地址，非空
         * @param uploadName 文件上传接口字段，非空
         * @param fragTag fragment的标识
         * @param maxCount 最多几张
         * @param showCameraNow 是否在Fragment加载完成的时候即刻打开图片选择
         * @param callback 传给图片选择器的回调
         * @param reqParams 参数
         * @param clazz 用于后台返回的数据包装响应
         * @param statusBarHeight 状态栏的高度
         */
        fun create(
            primaryVision: PrimaryVision,
            themeColor: Int = Color.GREEN,
            picViewStyle: PicStyle,
            uploadUrl: String,
            uploadName: String,
            reqParams: HashMap<String, String>? = null,
            clazz: Class<out UrlModel>,
            maxCount: Int = 5,//默认最多5个
            showCameraNow: Boolean = false,
            callback: (() -> Unit)? = null,
            statusBarHeight: Int = 0,
            fragTag: String? = null,
            uriList: ArrayList<out PicSource>? = null
        ): PicViewContainerFragment {
            // Everything except callback goes into the Bundle; fragTag and uriList are stored only
            // when non-null, and onViewCreated reads each key back with a default.
            val fragment = PicViewContainerFragment()
            val bundle = Bundle()
            bundle.putInt("theme_color", themeColor)
            bundle.putSerializable("picview_style", picViewStyle)
            bundle.putSerializable("clazz_resp_data", clazz)
            bundle.putString("upload_url", uploadUrl)
            bundle.putSerializable("req_params", reqParams)
            bundle.putInt("max", maxCount)
            bundle.putSerializable("primary_vision", primaryVision)
            bundle.putBoolean("show_camera_now", showCameraNow)
            bundle.putString("upload_name", uploadName)
            bundle.putInt("status_bar_height", statusBarHeight)
            fragTag?.let {
                bundle.putString("frag_tag", fragTag)
            }
            uriList?.let {
                bundle.putSerializable("uri_list", uriList)
            }
            fragment.arguments = bundle
            fragment.callback = callback
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_picviewcontainer, container, false)
    }

    override fun onDestroyView() {
        // Clears the container before the view hierarchy is released.
        picViewContainer?.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing key falls back to a default: no upload URL gives "", no field name gives
        // "file", no style gives FixedPicStyle and no vision gives Camera.
        val showCameraNow = arguments?.getBoolean("show_camera_now", false) ?: false
        themeColor = arguments?.getInt("theme_color", Color.GREEN) ?: Color.GREEN
        mUploadUrl = arguments?.getString("upload_url", "") ?: ""
        mUploadName = arguments?.getString("upload_name", "file") ?: "file"
        // This is not a safe cast, so a missing or wrong clazz entry throws here instead of
        // defaulting.
        mClazz = arguments?.getSerializable("clazz_resp_data") as Class<out UrlModel>
        mPrimaryVision = arguments?.getSerializable("primary_vision") as? PrimaryVision ?: PrimaryVision.Camera
        mPicviewStyle = arguments?.getSerializable("picview_style") as? PicStyle ?: PicStyle.FixedPicStyle()
        maxCount = arguments?.getInt("max", 5) ?: 5
        // uriList and reqParams use safe casts, so a missing entry leaves them null.
        uriList = arguments?.getSerializable("uri_list") as? ArrayList<PicSource>
        reqParams = arguments?.getSerializable("req_params") as? HashMap<String, String>
        arguments?.getString("frag_tag", null)?.let {
            fragTag = it
        }
        statusBarHeight = arguments?.getInt("status_bar_height", 0) ?: 0
        // Runs last because initContainer reads every field set above.
        initContainer(showCameraNow)
    }
}
