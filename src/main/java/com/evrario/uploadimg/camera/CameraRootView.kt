/*
 * Detects a long press anywhere inside the layout and turns the rest of that gesture into
 * finger-tracking callbacks. dispatchTouchEvent records the down point and posts longPressRunnable
 * after longPressTimeout milliseconds; moving past the touch slop first cancels it. When the
 * runnable gets a view from LongClickListener.pickViewAt, later move and up events go to
 * FingerListener and are consumed instead of reaching the children. The context passed in must be
 * an Activity.
 */
package com.evrario.uploadimg.camera

import android.app.Activity
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.evrario.uploadimg.Logger
import com.evrario.uploadimg.view.SelectableRoundImageView

class CameraRootView(context: Context, attrs: AttributeSet) : ConstraintLayout(context,attrs) {
    internal lateinit var mActivity : Activity
    private var longClickListener : LongClickListener? = null
    private var fingerListener : FingerListener? = null
    internal var mTouchSlop = 0    //最小可触发滑动的距离
    internal var downX = 0
    internal var downY = 0
    /**
     * Set on up or cancel; longPressRunnable checks it because ACTION_UP does not remove the
     * pending callback.
     */
    private var released = false
    /**
     * True only while a long press has picked a view; cleared on every down, up and cancel.
     */
    private var longPressed = false
    private var currentView : SelectableRoundImageView? = null

    init{
        initTouchSlop(context)
    }

    /**
     * 初始化最小可触发滑动的距离
     */
    private fun initTouchSlop(context : Context){
        mActivity = context as Activity
        val configuration = ViewConfiguration.get(mActivity)
        mTouchSlop = configuration.getScaledTouchSlop()
    }

    fun setLongClickListener(l: LongClickListener) {
        this.longClickListener = l
    }

    fun setFingerListener(finter: FingerListener) {
        fingerListener = finter
    }

    /**
     * 判断当前触摸状态，如果长按则执行当前任务
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        /**
         * 1.按下后设置好按下的x和y坐标,并且发送长按消息
         * 2.如果长按消息响应了则判断是否有targetView，如果有则执行长按任务
         * 3.如果此时发生滑动事件则发送滑动动画
         * 4.如果此时是抬起动作，则判断之前是否发生了长按，如果有则定位targetView
         */
        when(event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                removeCallbacks(longPressRunnable)
                //发送长按消息
                downX = event.rawX.toInt()
                downY = event.rawY.toInt()
                released = false
                Logger.logError("isRelease","set:false")
                longPressed = false
                postDelayed(longPressRunnable,longPressTimeout.toLong())
                Logger.logError(TAG,"ACTION_DOWN")
            }
            MotionEvent.ACTION_UP -> {
                released = true
                Logger.logError("isRelease","set:true")
                if(longPressed){
                    Logger.logError(TAG,"ACTION_UP:true")
                    longPressed = false
                    fingerListener?.onFingerTouch(downX,downY,currentView,true)
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // The gesture ended without a release: drop the pending check and leave long-press mode.
                removeCallbacks(longPressRunnable)
                released = true
                longPressed = false
            }
            MotionEvent.ACTION_MOVE -> {
                if(longPressed){
                    Logger.logError(TAG,"ACTION_MOVE:true")
                    // Reports the point stored by the previous event, then stores the new one.
                    // Each callback therefore lags one event behind, and the up callback receives
                    // the last move point.
                    fingerListener?.onFingerTouch(downX,downY,currentView,false)
                    downX = event.rawX.toInt()
                    downY = event.rawY.toInt()
                    return true
                }
            else{
                // A move beyond the touch slop in any direction cancels the pending long press.
                if (Math.abs(event.rawX.toInt() - downX) > mTouchSlop || Math.abs(event.rawY.toInt() - downY) > mTouchSlop)
                    removeCallbacks(longPressRunnable)
                 }
            }
        }
        // Returning true for ACTION_DOWN, even when no child took it, keeps this layout receiving
        // the gesture's move and up events, which the long press depends on.
        var result = super.dispatchTouchEvent(event)
        if(event.action == MotionEvent.ACTION_DOWN && result == false){
            Logger.logError(TAG,"ACTION_DOWN:true")
            result = true
        }
        else
            Logger.logError(TAG,event.action.toString()+":"+result)
        return result
    }


    companion object {
            private var TAG = "CameraRootView"
            /**
             * Delay in milliseconds between the down event and the long-press check.
             */
            private var longPressTimeout = 300
    }


    interface LongClickListener{
        fun pickViewAt(x:Int,y:Int): SelectableRoundImageView?
    }

    interface FingerListener{
        fun onFingerTouch(x: Int, y: Int, view: SelectableRoundImageView?, isRelease: Boolean)
    }

    /**
     * If pickViewAt returns null, or no LongClickListener is set, longPressed stays false and the
     * gesture goes on to the children as usual.
     */
    private val longPressRunnable = object : Runnable {
        override fun run() {
            Logger.logError("isRelease","get:"+released)
            if (released) {
                return;
            }
            mActivity.runOnUiThread(object : Runnable{
                override fun run() {
                    Logger.logError(TAG,"ONLONGCLICK")
                    currentView = longClickListener?.pickViewAt(downX,downY)
                    longPressed = (currentView!= null)
                }
            })
        }
    }

}
