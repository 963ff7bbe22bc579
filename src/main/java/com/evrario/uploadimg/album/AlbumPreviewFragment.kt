/*
 * Shows album images full-screen in a pager, lets the user add or remove each shown image from a
 * chosen list, and shows the chosen images as a horizontal thumbnail strip. newInstance puts
 * positions, lists, limits and layout values into the arguments and keeps the two callbacks in
 * fields. onViewCreated reads these values and wires the strip, pager and buttons. The pager, the
 * strip and the selector share chosenList and currentPosition. Images in imageList and chosenList
 * are matched by imageId, not by reference. Closing hands chosenList to dismissListener, and the
 * commit button hands it to commitListener.
 */
package com.evrario.uploadimg.album

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.evrario.uploadimg.R
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.uploadimg.BaseUploadFragment
import com.evrario.uploadimg.ImageUtils
import com.evrario.uploadimg.view.SelectableRoundImageView as SmallPicView
import kotlinx.android.synthetic.main.fragment_album_picture_horizontal_list.*

class AlbumPreviewFragment:BaseUploadFragment() {
    private var themeColor: Int = 0
    // Index into imageList of the page now shown; onPageSelected updates it and the selector
    // toggle acts on it.
    private var currentPosition: Int = 0
    // Receives chosenList when closeFragment runs; commitListener receives it when the commit
    // button is tapped.
    private var dismissListener: ((list: List<AlbumImageThumbnailModel>)->Unit)? = null
    private var commitListener: ((list: List<AlbumImageThumbnailModel>)->Unit)? = null
    // Used as top padding on clTopPan.
    private var statusBarHeight: Int = 0

    // Both limits come from the arguments and default to 1 there; updateCommitButton and the
    // selector tap check against them.
    private var maxCount = 0
    private var minCount = 0

    companion object {
        /**
         * The lists and numbers travel in the arguments bundle under fixed keys that onViewCreated
         * reads back. The two listeners are set straight on the new instance and are not part of
         * the bundle.
         */
        fun newInstance(curPosition: Int, curPhotosList: ArrayList<AlbumImageThumbnailModel>, chosenList: ArrayList<AlbumImageThumbnailModel>,maxCount: Int,minCount: Int,
                        themeColor: Int, statusBarHeight: Int, dismissListener: ((list: List<AlbumImageThumbnailModel>)->Unit)?, commitListener: ((list: List<AlbumImageThumbnailModel>)->Unit)?): AlbumPreviewFragment {
            val albumPreviewFragment = AlbumPreviewFragment()
            val bundle = Bundle()
            bundle.putInt("cur_image_position", curPosition)
            bundle.putSerializable("image_list", curPhotosList)
            bundle.putSerializable("chosen_list", chosenList)
            bundle.putInt("theme_color", themeColor)
            bundle.putInt("status_bar_height", statusBarHeight)
            bundle.putInt("max",maxCount)
            bundle.putInt("min",minCount)
            albumPreviewFragment.arguments = bundle
            albumPreviewFragment.dismissListener = dismissListener
            albumPreviewFragment.commitListener = commitListener
            return albumPreviewFragment
        }
    }

    private lateinit var chosenList: ArrayList<AlbumImageThumbnailModel>
    private lateinit var imageList:ArrayList<AlbumImageThumbnailModel>

    override fun closeFragment() {
        // chosenList is passed before the base class closes the fragment, so the listener sees the
        // selection as it stands at close.
        dismissListener?.invoke(chosenList)
        super.closeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_album_picture_horizontal_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no images to show, the method returns at once, so no adapter, page listener or
        // button click listener is set.
        imageList = (arguments?.getSerializable("image_list") as? ArrayList<AlbumImageThumbnailModel>)?:arrayListOf()
        if (imageList.isEmpty()) {
            return
        }
        val initPosition = arguments?.getInt("cur_image_position",0)?:0
        chosenList = (arguments?.getSerializable("chosen_list") as? ArrayList<AlbumImageThumbnailModel>)?:arrayListOf()
        themeColor = arguments?.getInt("theme_color")?:0
        statusBarHeight = arguments?.getInt("status_bar_height")?:0
        // A missing "max" or "min" key gives 1, so one image must be chosen and no more than one
        // may be.
        maxCount = arguments?.getInt("max",1)?:1
        minCount = arguments?.getInt("min",1)?:1
        clTopPan.setPadding(0,statusBarHeight,0,0)
        thumbnailRv.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        thumbnailRv.adapter = object :RecyclerView.Adapter<ThumbnailViewHolder>() {
            // The strip lists only chosenList, not imageList.
            override fun getItemCount(): Int = chosenList.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
                return this@AlbumPreviewFragment.ThumbnailViewHolder(createThumbnailView(parent.context))
            }

            override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
                bindItem(holder,position)
            }

            private fun bindItem(holder: ThumbnailViewHolder, position: Int) {
                holder.bindImage(chosenList[position])
                // A thumbnail tap looks up the same imageId in imageList and moves the pager to
                // that index.
                holder.itemView.setOnClickListener {
                    (it as SmallPicView).let {_ ->
                        albumViewPager.currentItem = indexOfImage(chosenList[position])
                    }
                }
            }
        }
        // The pager setup runs inside a post, so it happens on a later pass of the main thread's
        // message queue, after onViewCreated returns.
        thumbnailRv.post {
            this.albumViewPager.adapter = AlbumPagerAdapter(childFragmentManager)?.apply {
                // Tapping a page shows or hides the top and bottom panels
                setItemClickListener {
                    if (clTopPan.visibility == View.VISIBLE) {
                        clTopPan.visibility = View.INVISIBLE
                    } else {
                        clTopPan.visibility = View.VISIBLE
                    }
                    if(clBottomPan.visibility == View.VISIBLE){
                        clBottomPan.visibility = View.INVISIBLE
                    } else {
                        clBottomPan.visibility = View.VISIBLE
                    }
                }
            }
            this.albumViewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Syncs the selector, the highlighted thumbnail and the commit button with the new
                // page. indexInChosen gives -1 when the page's image is not chosen, which unchecks
                // the selector and clears all highlights.
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                    imageList[position].run {
                        indexInChosen(this).let {
                            setSelectorChecked(it != -1)
                            refreshChosenSelection(it)
                            updateCommitButton()
                        }
                    }
                }
            })
            albumViewPager.currentItem = initPosition
            // ViewPager does not call onPageSelected when the item it moves to is already the
            // current one, which is 0 on a new pager. So the same sync is run by hand here. For
            // initPosition 3, the listener handles it instead.
            if (initPosition == 0) {
                imageList[initPosition].run {
                    indexInChosen(this).let {
                        setSelectorChecked(it != -1)
                        refreshChosenSelection(it)
                        updateCommitButton()
                    }
                }
            }
        }
        this.commitBtnTv.setOnClickListener {
            commitListener?.invoke(chosenList)
        }
        this.closeIv.setOnClickListener {
            closeFragment()
        }
        selectorIv.setOnClickListener {
            with(selectorIv){
                // isSelected tells whether the current page's image is in chosenList;
                // onPageSelected sets it on each page change.
                if (isSelected) {
                    removeChosenAt(currentPosition)
                    selectorIv.isSelected = false
                } else {
                    // For example, with maxCount 9 and 9 images chosen, the tap only shows a toast
                    // naming the limit and leaves the selection unchanged.
                    if (chosenList.size >= maxCount) {
                        ToastUtils.show(DefaultDialogConfig(), "最多选"+maxCount+"张照片")
                    } else {
                        addChosenAt(currentPosition)
                        selectorIv.isSelected = true
                    }
                }
            }
            updateCommitButton()
        }
    }

    private fun removeChosenAt(currentPosition: Int) {
        imageList[currentPosition].run {
            // The image is found in chosenList by imageId, because the chosen entry need not be
            // the same object as the one in imageList.
            chosenList.removeAt(indexInChosen(this))
        }
        thumbnailRv.adapter!!.notifyDataSetChanged()
    }

    private fun addChosenAt(currentPosition: Int) {
        // The added image becomes the only focused entry, so its thumbnail is the one highlighted
        // in the strip.
        chosenList.forEach {
            it.focus = false
        }
        imageList[currentPosition].let {
            it.focus = true
            chosenList.add(it)
        }
        thumbnailRv.adapter!!.notifyDataSetChanged()
    }

    // The commit button is enabled only while between 1 (or minCount, if more) and maxCount images
    // are chosen
    private fun updateCommitButton() {
        // For example, with minCount 2 and maxCount 5: 1 chosen disables the button, and 3 chosen
        // enables it with the count 3/5 in its text.
        if(chosenList.size < 1 || chosenList.size < minCount || chosenList.size > maxCount){
            commitBtnTv.isEnabled = false
            commitBtnTv.alpha = 0.5f
            commitBtnTv.text = "确定"
        } else {
            commitBtnTv.isEnabled = true
            commitBtnTv.alpha = 1f
            commitBtnTv.text = "确定（"+chosenList.size+"/"+maxCount+"）"
        }
    }

    // position is an index into chosenList, or -1. All focus flags are cleared first, so at most
    // one thumbnail is highlighted after this call.
    private fun refreshChosenSelection(position: Int) {
        chosenList.forEach {
            it.focus = false
        }
        if (position != -1) {
            chosenList[position].focus = true
        }
        thumbnailRv.adapter!!.notifyDataSetChanged()
    }

    private fun setSelectorChecked(isChecked: Boolean) {
        selectorIv.isSelected = isChecked
    }

    // Linear scan that returns the first chosen index with a matching imageId, or -1 when none
    // matches.
    private fun indexInChosen(albumImageThumbnailModel: AlbumImageThumbnailModel): Int {
        chosenList.forEachIndexed { index, albumImageThumbnailModel1 ->
            if (albumImageThumbnailModel1.imageId == albumImageThumbnailModel.imageId) {
                return index
            }
        }
        return -1
    }

    // Same scan over imageList. The result is -1 if the chosen image is not in the list being
    // previewed.
    private fun indexOfImage(albumImageThumbnailModel: AlbumImageThumbnailModel): Int {
        imageList.forEachIndexed { index, albumImageThumbnailModel1 ->
            if (albumImageThumbnailModel1.imageId == albumImageThumbnailModel.imageId) {
                return index
            }
        }
        return -1
    }

    // One page per entry of imageList. Each page fragment is built with the click listener held at
    // the time getItem runs.
    inner class AlbumPagerAdapter(fragmentManager: FragmentManager): FragmentPagerAdapter(fragmentManager) {
        private var itemClickListener: (()->Unit)? = null

        override fun getCount(): Int = imageList.size

        override fun getItem(position: Int): Fragment = AlbumImageFragment.factory.newInstance(imageList[position],itemClickListener)

        fun setItemClickListener(listener: (() -> Unit)?) {
            itemClickListener = listener
        }

    }

    inner class ThumbnailViewHolder(itemView: SmallPicView):RecyclerView.ViewHolder(itemView) {
        fun bindImage(albumImageThumbnailModel: AlbumImageThumbnailModel) {
            // The image is loaded from its uri as a bitmap into the thumbnail view. The model's
            // focus flag then decides its selected look.
            Glide.with(this@AlbumPreviewFragment).asBitmap().load(albumImageThumbnailModel.uri).into(itemView as SmallPicView)
            (itemView as SmallPicView).updateSelected(albumImageThumbnailModel.focus)
        }
    }

    private fun createThumbnailView(context: Context): SmallPicView {
            // Each thumbnail is a 50dp square with 5dp margins on both sides, cropped to fill, and
            // built with themeColor.
            return SmallPicView(context,themeColor).apply {
                this.layoutParams = LinearLayout.LayoutParams(ImageUtils.dpToPx(context,50f), ImageUtils.dpToPx(context,50f)).apply {
                    marginStart = ImageUtils.dpToPx(context,5f)
                    marginEnd = ImageUtils.dpToPx(context,5f)
                }
                this.scaleType = ImageView.ScaleType.CENTER_CROP
                this.isLongClickable = true
            }
        }

}
