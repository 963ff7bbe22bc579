/*
 * Hosts an image-picking flow inside one fragment. The factory packs the picture limits, theme
 * color, status bar height and switch flag into the arguments, while the result and dismiss
 * callbacks are stored on the instance. On view creation it reads the arguments back and, once
 * PicUploader's permission request calls back, adds either a camera or an album child fragment
 * into the root container. Those children pass the picked paths to onPicturesSelected, which
 * closes this fragment and then hands the list to the result callback. Back presses go to the
 * topmost child on the child back stack, or close the picker when that stack is empty.
 */
package com.evrario.uploadimg

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrario.uploadimg.R
import com.evrario.uploadimg.album.AlbumFragment
import com.evrario.uploadimg.camera.CameraFragment

class ImagePickerFragment : Fragment() {

    companion object FACTORY {
        fun newInstance(primaryVision: PrimaryVision, delegateRst: (List<String>) -> Unit,
                        maxPicNumber: Int,
                        minPicNumber: Int,
                        themeColor: Int,
                        onDismiss: (() -> Unit)?, statusBarHeight: Int, visionSwitchEnable: Boolean): ImagePickerFragment {
            val fragment = ImagePickerFragment()
            val bundle = Bundle()
            bundle.putSerializable("primary_vision", primaryVision)
            bundle.putInt("max_pic_number", maxPicNumber)
            bundle.putInt("min_pic_number", minPicNumber)
            bundle.putInt("theme_color", themeColor)
            bundle.putInt("status_bar_height", statusBarHeight)
            bundle.putBoolean("vision_switch_enable", visionSwitchEnable)
            fragment.arguments = bundle

            // The callbacks are assigned as fields rather than bundle entries, so only the
            // instance returned here carries them.
            fragment.setDelegateRst(delegateRst)
            fragment.onDismiss = onDismiss
            return fragment
        }
    }

    private var onDismiss: (() -> Unit)? = null

    private var delegateRst: ((List<String>) -> Unit)? = null
    fun setDelegateRst(listener: (List<String>) -> Unit) {
        this.delegateRst = listener
    }

    fun onPicturesSelected(pictureSource: PicSourceType, pictureList: List<String>) {
        // Closing runs first, so onDismiss fires before the result callback receives the list.
        finish()
        this.delegateRst?.invoke(pictureList)
    }

    /**
     * 关闭当前fragment
     */
    fun finish() {
        fragmentManager?.popBackStack()
        fragmentManager?.beginTransaction()?.remove(this)?.commit()
        onDismiss?.invoke()
    }

    fun onBackPressed(): Boolean {
        val fm = childFragmentManager
        if (fm.backStackEntryCount == 0) {
            finish()
        } else {
            // The name of the top back-stack entry is looked up as a fragment tag, so children
            // must name their entries after their own tag. A match that is not a
            // BaseUploadFragment is left alone.
            val fragment = fm.findFragmentByTag(fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name)
            if (fragment is BaseUploadFragment) {
                fragment.closeFragment()
            }
        }
        // Always reports the press as handled, even when nothing was closed.
        return true
    }

    private var minPicNumber: Int = 1
    private var maxPicNumber: Int = 0
    private var themeColor: Int = Color.GREEN
    private var statusBarHeight = 0
    private var visionSwitchEnable = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_nximg_root, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val primaryVision = (arguments?.getSerializable("primary_vision") as? PrimaryVision) ?: PrimaryVision.Camera
        this.minPicNumber = arguments?.getInt("min_pic_number", 1) ?: 1
        // Missing arguments fall back to 1 and 5 here, not to the field initializers above.
        this.maxPicNumber = arguments?.getInt("max_pic_number", 5) ?: 5
        this.themeColor = arguments?.getInt("theme_color", Color.GREEN) ?: Color.GREEN
        this.statusBarHeight = this.arguments?.getInt("status_bar_height", 0) ?: 0
        this.visionSwitchEnable = arguments?.getBoolean("vision_switch_enable", true) ?: true
        // A child already in the container, as after a state restore, means the initial child was
        // added earlier, so nothing is added again.
        if (childFragmentManager.findFragmentById(R.id.rootcontainerFl) != null) return
        // The host activity must be an AppCompatActivity, or this cast throws.
        val activity = this.activity as AppCompatActivity
        val fragment = when (primaryVision) {
            PrimaryVision.Camera ->
                CameraFragment.FACTORY.newInstance(
                        { onPicturesSelected(PicSourceType.Camera, it) },
                        maxPicNumber,
                        minPicNumber,
                        themeColor,
                        null, statusBarHeight, visionSwitchEnable
                )
            PrimaryVision.Album ->
                AlbumFragment.newInstance(
                        { onPicturesSelected(PicSourceType.Album, it) },
                        maxPicNumber,
                        minPicNumber,
                        themeColor,
                        statusBarHeight,
                        visionSwitchEnable
                )
            else -> return
        }
        showFragment(activity, fragment)
    }

    private fun showFragment(activity: AppCompatActivity, fragment: BaseUploadFragment) {
        // The child is added only inside the permission callback and is not added to the back
        // stack. A back press with only this child showing therefore closes the whole picker.
        PicUploader.INSTANCE.requestPermissions(activity) {
            childFragmentManager.beginTransaction().setCustomAnimations(R.anim.bottom_translate_in, R.anim.bottom_translate_out, R.anim.bottom_translate_in, R.anim.bottom_translate_out)
                    .add(R.id.rootcontainerFl, fragment, fragment.javaClass.name)
                    .commit()
        }
    }

}
