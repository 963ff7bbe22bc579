/*
 * Shows a PopupWindow over an Activity, keeps its height matched to the Activity's content area,
 * and offers helpers that animate a view in and out. showAtLocation sizes the popup to
 * MATCH_PARENT width and the content view's measured height. It then registers the popup as a
 * global layout listener, so onGlobalLayout repeats that sizing after each layout pass.
 * fadeOutAndDismiss unregisters the listener and dismisses the popup only when the fade ends. The
 * Context must be an Activity, because every sizing and dismissal path casts it.
 */
package com.evrario.bottomsheet

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.PopupWindow

/**
 * Implements OnGlobalLayoutListener itself so the same instance can be added to and removed from
 * the content view's observer by reference.
 */
open class AnimatedPopupWindow(private val context: Context) : PopupWindow(), ViewTreeObserver.OnGlobalLayoutListener {
    protected fun fadeIn(view: View?) {
        if (view != null) {
            // The fade starts at 0.3 alpha rather than 0, so the view is never fully transparent
            // during its 300 ms.
            val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1f)
            fadeIn.setDuration(300).setInterpolator(AccelerateDecelerateInterpolator())
            fadeIn.start()
        }
    }

    protected fun slideInFromBottom(view: View?) {
        if (view != null) {
            val slideIn = AnimationUtils.loadAnimation(context, R.anim.bottom_translate_in)
            // Fill-after keeps the view at the animation's end state once it finishes; the
            // translation itself comes from the anim resource.
            slideIn.setFillEnabled(true)
            slideIn.setFillAfter(true)
            slideIn.setInterpolator(AccelerateDecelerateInterpolator())
            view.startAnimation(slideIn)
        }
    }

    protected fun fadeOutAndDismiss(view: View?) {
        // Throws ClassCastException when the popup was built with a non-Activity Context.
        val activity = context as Activity
        val contentView = activity.getWindow().getDecorView().findViewById<View>(Window.ID_ANDROID_CONTENT)
        // Unregistering first stops onGlobalLayout from resizing a popup that is being dismissed;
        // this happens even when view is null, and in that case nothing here dismisses the popup.
        contentView!!.getViewTreeObserver().removeGlobalOnLayoutListener(this)
        if (view != null) {
            val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f).setDuration(350)
            fadeOut.setInterpolator(AccelerateInterpolator())
            fadeOut.addListener(object : Animator.AnimatorListener {
                public override fun onAnimationCancel(arg0: Animator) {
                }

                public override fun onAnimationEnd(arg0: Animator) {
                    try {
                        // Calls PopupWindow.dismiss only after the fade completes; any exception
                        // it throws is swallowed.
                        super@AnimatedPopupWindow.dismiss()
                    } catch (ignored: Exception) {
                    }
                }

                public override fun onAnimationRepeat(arg0: Animator) {
                }

                public override fun onAnimationStart(arg0: Animator) {
                }
            })
            fadeOut.start()
        }
    }

    protected fun slideOutToBottom(view: View?) {
        if (view != null) {
            // Only animates the view; it does not dismiss the popup or remove the layout listener.
            val slideOut = AnimationUtils.loadAnimation(context, R.anim.bottom_translate_out)
            slideOut.setFillEnabled(true)
            slideOut.setFillAfter(true)
            slideOut.setInterpolator(AccelerateInterpolator())
            view.startAnimation(slideOut)
        }
    }

    public override fun dismiss() {
        super.dismiss()
    }

    /**
     * Runs after every layout pass of the content view, e.g. when the content area shrinks from
     * 1800 to 1000 px the popup height is updated to 1000; skipped when the decor view has no
     * layout params.
     */
    public override fun onGlobalLayout() {
        val activity = context as Activity
        val window = activity.getWindow()
        val layoutParams = window.getDecorView().getLayoutParams()
        if (layoutParams != null) {
            try {
                val activity01 = context as Activity
                val window01 = activity01.getWindow()
                val contentView = window01.getDecorView().findViewById<View>(Window.ID_ANDROID_CONTENT)
                val desireWidth = ViewGroup.LayoutParams.MATCH_PARENT
                val desireHeight = contentView!!.getMeasuredHeight()
                update(desireWidth, desireHeight)
            } catch (ignored: Exception) {
            }
        }
    }

    public override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        val activity = context as Activity
        // The popup is already shown at this point, so for a finishing Activity it stays visible
        // but is neither resized nor registered for layout updates.
        if (activity.isFinishing()) {
            return
        }
        val activity01 = context as Activity
        val window = activity01.getWindow()
        val contentView = window.getDecorView().findViewById<View>(Window.ID_ANDROID_CONTENT)
        contentView!!.getViewTreeObserver().addOnGlobalLayoutListener(this) // keep the popup sized to the content area when the layout changes
        try {
            val desireWidth = ViewGroup.LayoutParams.MATCH_PARENT
            // Before the content view has been measured this is 0, and the registered listener
            // corrects the height on the next layout pass.
            val desireHeight = contentView.getMeasuredHeight()
            update(desireWidth, desireHeight)
        } catch (ignored: Exception) {
        }
    }
}
