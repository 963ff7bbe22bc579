/*
 * Shows a swipeable preview of a list of image files, one CameraPreviewFragment per file, with a
 * delete button on top. The host must call setChildFragmentManager and setFileList before show2.
 * show2 builds the pager adapter on first use, refreshes pages after a deletion and jumps to the
 * requested file without animation. The page listener keeps the visible index in currentPosition,
 * which both the delete button and the slide callback read.
 */
package com.evrario.uploadimg.camera

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.evrario.uploadimg.R
import com.evrario.uploadimg.Logger
import java.io.File
import java.util.HashMap

class CameraPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var fileList: List<File>? = null
    private var adapter: PreviewPagerAdapter? = null
    private var childFragmentManager: FragmentManager? = null
    /**
     * Index of the shown file in fileList, set by show2 and by each page selection.
     */
    private var currentPosition = 0

    var delegateOnDismiss: (() -> Unit)? = null
    var delegateOnSlideTo: ((File) -> Unit)? = null
    var delegateOnDeleteClick: ((File) -> Unit)? = null

    /**
     * Set when the pager enters SCROLL_STATE_SETTLING and cleared on every selection. A selection
     * therefore counts as a slide only if settling came first, and the non-animated setCurrentItem
     * in show2 never fires delegateOnSlideTo.
     */
    private var reachedToScrollingSettingState = false

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Looks up a child view by id once and keeps it in viewCache for later calls; the first lookup
     * of an id must find a view.
     */
    private fun findCachedView(i: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view:View? = viewCache!!.get(i)
        if (view == null)
        {
            view = findViewById(i)
            viewCache!!.put(i,view!!)
        }
        return view
    }

    init {
        inflate(context, R.layout.camera_preview_card, this)

        findCachedView(R.id.ivDelete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                if(delegateOnDeleteClick != null){
                    delegateOnDeleteClick?.invoke(fileList!![currentPosition])
                }
            }
        })

        (findCachedView(R.id.viewpager) as ViewPager).addOnPageChangeListener(object:ViewPager.SimpleOnPageChangeListener(){
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                Logger.logError("card","onPageScrollStateChanged:"+state+"====== "+(findCachedView(R.id.viewpager) as ViewPager).getCurrentItem())
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    reachedToScrollingSettingState = true
                }
            }

            override fun onPageSelected(position: Int) {
                Logger.logError("card","onPageSelected:"+position)
                if(currentPosition != position && reachedToScrollingSettingState){
                    delegateOnSlideTo?.invoke(fileList!![position])
                    Logger.logError("card","delegateOnSlideTo")
                }
                reachedToScrollingSettingState = false
                currentPosition = position
            }
        })

    }

    /**
     * choice decides the refresh: CameraIndexChoice removes the deleted index's fragment and
     * rechecks all pages, NoCameraChoice only rechecks them, and null or any other value leaves
     * the adapter alone. If file's path is not in fileList, currentPosition keeps its old value.
     */
    fun show2(file: File, choice: CameraChoice?) {
        Logger.logError("card","show()")

        if (adapter == null) {
            adapter = PreviewPagerAdapter(childFragmentManager!!)
            (findCachedView(R.id.viewpager) as ViewPager).adapter = adapter
            (findCachedView(R.id.viewpager) as ViewPager).offscreenPageLimit = 20
        }

        if (choice is CameraIndexChoice) {
            adapter!!.removeDeletedFragment(choice.getIndex())
        } else if (choice is NoCameraChoice){
            adapter!!.notifyDataSetChanged()
        }

        var index = 0
        for (f in fileList!!) {
            if (file.absolutePath == f.absolutePath) {
                currentPosition = index;
                break
            }
            index++
        }
        (findCachedView(R.id.viewpager) as ViewPager).setCurrentItem(currentPosition, false);
        setVisibility(View.VISIBLE);
    }


    /**
     * FragmentPagerAdapter reattaches any fragment already stored under its tag. So after a
     * deletion, the existing fragments are refilled in getItemPosition rather than rebuilt.
     */
    inner class PreviewPagerAdapter(childFragmentManager: FragmentManager) : FragmentPagerAdapter(childFragmentManager) {
        private var containerId:Int = 0
        private var deletePosition:Int = 0

        /**
         * Runs for each live fragment on notifyDataSetChanged. Example: with 5 files and index 2
         * deleted, fileList has 4 entries; fragments 0 and 1 are left alone, fragments 2 and 3
         * reload the files now at 2 and 3, and fragment 4 returns POSITION_NONE so the pager
         * destroys it.
         */
        override fun getItemPosition(obj: Any): Int {
            val fragment = obj as CameraPreviewFragment
            val position = fragment.getPosition()
            Logger.logError("adpter","deletePosition:"+deletePosition)
            if (position < fileList!!.size) {
                if(position<deletePosition) {
                    Logger.logError("adpter", "UNCHANGED no need to update " + fragment.getPosition())
                }else {
                    Logger.logError("adpter", "UNCHANGED update " + fragment.getPosition())
                    fragment.loadImage(fileList!![position].absolutePath)
                }
                return POSITION_UNCHANGED
            }
            Logger.logError("adpter","NONE "+fragment.getPosition())
            return POSITION_NONE
        }

        override fun getItem(i: Int): Fragment {
            Logger.logError("adpter","getItem():newInstance:"+i)
            return CameraPreviewFragment.factory.newInstance(fileList!![i].absolutePath, i, ImageView.ScaleType.FIT_XY)
        }


        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Recorded so removeDeletedFragment can rebuild the tag; it stays 0 until a page has
            // been instantiated.
            containerId = container.id
            Logger.logError("adpter","instantiateItem:"+position+",android:switcher: + "+container.id+" + : + "+position+",containerId:"+containerId)
            return super.instantiateItem(container, position);
        }

        override fun getCount(): Int {
            Logger.logError("adpter","getCount():" + (fileList?.size ?: 0))
            return fileList?.size ?: 0
        }

        /**
         * Removes the fragment tagged with index fileList.size, which is the former last page once
         * the list has lost one file. executePendingTransactions applies the removal before
         * notifyDataSetChanged reruns getItemPosition.
         */
        fun removeDeletedFragment(deletePosition:Int) {

            this.deletePosition = deletePosition

            // FragmentPagerAdapter 为 fragment 设置的 tag
            val fragment= childFragmentManager!!.findFragmentByTag("android:switcher:" + containerId+':'+(fileList!!.size))
            val transaction=childFragmentManager!!.beginTransaction()
            if (fragment != null) transaction.remove(fragment)
            transaction.commit()
            childFragmentManager!!.executePendingTransactions()

            super.notifyDataSetChanged()
        }

    }

    fun hide() {
        setVisibility(View.GONE)
        // The next show2 then creates and attaches a new adapter.
        adapter = null
        delegateOnDismiss?.invoke()
    }

    fun isReachedToScrollingSettingState(): Boolean {
        return reachedToScrollingSettingState
    }

    fun setReachedToScrollingSettingState(reachedToScrollingSettingState: Boolean) {
        this.reachedToScrollingSettingState = reachedToScrollingSettingState
    }

    fun getFileList(): List<File>? {
        return this.fileList
    }

    fun setFileList(fileList: List<File>?) {
        this.fileList = fileList
    }

    fun getChildFragmentManager(): FragmentManager? {
        return this.childFragmentManager
    }

    fun setChildFragmentManager(childFragmentManager: FragmentManager?){
        this.childFragmentManager = childFragmentManager
    }
    fun setStatusBarHeight(statusBarHeight : Int){
        val topMargin = statusBarHeight
        // Edits the delete icon's layout params in place to push it below the status bar.
        val layoutParams =(findCachedView(R.id.ivDelete) as ImageView).getLayoutParams() as LayoutParams
        layoutParams.topMargin = topMargin
    }
}
