/*
 * Shows a full-screen pager over a list of PicSource images, starting at a chosen index, with a
 * back button, a swipe-out gesture and a "n/total" counter. newInstance packs the index, the list
 * and the status bar height into the arguments. onViewCreated reads them back, pushes the pager
 * and title down past the status bar and attaches the inner adapter. The adapter builds one
 * CameraPreviewFragment per entry and, when the pager re-checks positions, reloads surviving pages
 * or drops those past the list's end.
 */
package com.evrario.uploadimg.preview

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evrario.uploadimg.R
import com.evrario.uploadimg.ImageUtils
import com.evrario.uploadimg.Logger
import com.evrario.uploadimg.PicSource
import com.evrario.uploadimg.camera.CameraPreviewFragment
import com.evrario.uploadimg.view.VerticalSwipeOutLayout
import java.io.File

class PreviewFragment : Fragment() {
    companion object {
        fun newInstance(
            curIdx: Int,
            uriList: ArrayList<PicSource>,
            delegateOnDelete: (File) -> Unit,
            statusBarHeight: Int
        ): PreviewFragment {
            val fragment = PreviewFragment()
            // The callback is set on the instance rather than in the arguments, so a fragment
            // rebuilt from its arguments alone comes back with it null.
            fragment.delegateOnDelete = delegateOnDelete
            fragment.arguments = Bundle().apply {
                putInt(ARG_CURRENT_INDEX, curIdx)
                putSerializable(ARG_URI_LIST, uriList)
                putInt(ARG_STATUS_BAR_HEIGHT, statusBarHeight)
            }
            return fragment
        }

        private const val ARG_URI_LIST = "uri_list"
        private const val ARG_CURRENT_INDEX = "cur_idx"
        private const val ARG_STATUS_BAR_HEIGHT = "status_bar_height"
    }

    private var delegateOnDelete: ((File) -> Unit)? = null

    /**
     * Page shown in the pager, kept in step by onPageSelected and used for the counter text.
     */
    var currentIndex = 0

    var uriList: ArrayList<PicSource> = arrayListOf()
        private set

    /**
     * Pops the back stack and also removes this fragment in its own transaction, so it goes away
     * whether or not it was added to the back stack; with no fragmentManager both calls do
     * nothing.
     */
    fun close() {
        this.fragmentManager?.popBackStack()
        this.fragmentManager?.beginTransaction()?.remove(this@PreviewFragment)?.commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_upload_preview, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        (view as VerticalSwipeOutLayout).delegateOnViewVanished = {
            close()
        }
        currentIndex = arguments?.getInt(ARG_CURRENT_INDEX) ?: 0
        // A missing or mistyped list becomes empty, which makes the early return below fire.
        uriList = arguments?.getSerializable(ARG_URI_LIST) as? ArrayList<PicSource> ?: arrayListOf()
        val statusBarHeight = arguments?.getInt(ARG_STATUS_BAR_HEIGHT, 0) ?: 0
        // Zero means no shift; e.g. a 60px status bar on a 3x-density screen gives the pager a top
        // margin of 60 + 132 = 192px.
        if (statusBarHeight != 0) {
            // 调整预览图的布局
            val viewPager = view.findViewById<ViewPager>(R.id.viewpager)!!
            val layoutParamsForViewPager = viewPager.layoutParams as RelativeLayout.LayoutParams
            layoutParamsForViewPager.topMargin =
                statusBarHeight + ImageUtils.dpToPx(context!!, 44f)
            // 调整title的布局，避免被遮挡
            val view = view.findViewById<ConstraintLayout>(R.id.clTitleView)!!
            val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
            layoutParams.apply { topMargin = statusBarHeight }
        }
        // The swipe-out close is wired before this return, so an empty preview can still be
        // dismissed, while the pager, back button and counter stay unset.
        if (uriList.isEmpty()) return
        adapter = PreviewPagerAdapter(childFragmentManager)
        val viewPager = view.findViewById<ViewPager>(R.id.viewpager)!!
        viewPager.adapter = adapter

        val imageView = view.findViewById<ImageView>(R.id.ivDelete)!!
        imageView.visibility = View.INVISIBLE
        view.findViewById<ViewPager>(R.id.viewpager)!!.apply {
            offscreenPageLimit = 3
            // Set after the adapter is attached so the starting index has pages to land on.
            currentItem = currentIndex
        }

        view.findViewById<ImageView>(R.id.ivBack)!!.apply {
            setOnClickListener {
                close()
            }
        }
        view.findViewById<TextView>(R.id.tvNumberOf)!!.apply {
            // The counter is 1-based: index 2 of 5 images shows "3/5".
            text = "${currentIndex + 1}/${uriList!!.size}"
        }
        // 监听手动滑动切页时，切换页码数的显示
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                currentIndex = position
                view.findViewById<TextView>(R.id.tvNumberOf)!!.apply { text = "${currentIndex + 1}/${uriList!!.size}" }

            }
        })
    }

    private var adapter: PreviewPagerAdapter? = null

    inner class PreviewPagerAdapter(private val fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {

        private var deletePosition = 0
        private var containerId = 0

        /**
         * Run when the pager re-checks its pages after a data change: if the list shrinks from 5
         * to 4, the page at position 4 gets POSITION_NONE and is removed. Pages at 0 to 3 are
         * kept, and those at or after deletePosition reload their image from the list.
         */
        override fun getItemPosition(`object`: Any): Int {
            val fragment = `object` as CameraPreviewFragment
            Logger.instance.log("adpter", "deletePosition:" + deletePosition)
            if (fragment.position < uriList!!.size) {
                if (fragment.position < deletePosition) {
                    Logger.instance.log("adpter", "UNCHANGED no need to update " + fragment.position)
                } else {
                    Logger.instance.log("adpter", "UNCHANGED update " + fragment.position)
                    fragment.loadImage(uriList!![fragment.position].uri)
                }
                return POSITION_UNCHANGED
            }

            Logger.instance.log("adpter", "NONE " + fragment.position)
            return POSITION_NONE
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
         * page's uri, index and FIT_CENTER scaling are fixed when it is first made.
         */
        override fun getItem(position: Int): Fragment {
            Logger.instance.log("adpter", "getItem():newInstance:$position")
            return CameraPreviewFragment.factory.newInstance(uriList!![position].uri, position, ImageView.ScaleType.FIT_CENTER)
        }

        /**
         * Records the pager container's id on every call before the base class finds or creates
         * the page.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            containerId = container.id
            Logger.instance.log("adpter", "instantiateItem:" + position + ",android:switcher: + " + container.getId() + " + : + " + position + ",containerId:" + containerId)
            return super.instantiateItem(container, position)
        }

        override fun getCount(): Int {
            return uriList!!.size
        }
    }
}
