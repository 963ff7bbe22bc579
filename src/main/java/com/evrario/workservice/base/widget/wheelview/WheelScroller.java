/*
 * Turns touch gestures and programmatic scroll requests into a stream of vertical pixel deltas for
 * an OnScrollListener. Finger moves are reported straight from onTouchEvent. Flings and scroll()
 * calls instead run an android Scroller, and a Handler steps it one message at a time, reporting
 * the change since lastScrollY at each step. When an animation ends, MSG_SCROLL leads to
 * onScrollFinished and then a MSG_FINISH pass, which carries any scroll the listener starts there
 * to its end before onScrollEnded. isScrolling pairs each onScrollStarted with one onScrollEnded.
 */
package com.evrario.workservice.base.widget.wheelview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WheelScroller {

    private GestureDetector gestureDetector;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }


        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            lastScrollY = 0;
            // Starts at 0 with the negated velocity because the handler reports lastScrollY minus
            // currY, so a downward fling (positive velocityY) yields positive deltas, the same
            // sign as a downward finger move; the near-int-range bounds leave the fling
            // effectively unlimited.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
            postMessage(MSG_SCROLL);
            return true;
        }
    };

    /**
     * Listener for listening the scroll event
     */
    public interface OnScrollListener {
        /** 开始滚动 */
        void onScrollStarted();

        /**
         * 滚动时调用此方法
         * @param distance 实时位移距离
         */
        void onScrolled(int distance);

        /**  结束滚动 */
        void onScrollEnded();

        /** 惯性滚动结束或手指抬起时调用 */
        void onScrollFinished();
    }

    /** Scrolling listener */
    private OnScrollListener listener;

    /** Context */
    private Context context;

    /** Scrolling handler */
    private Handler handler;

    /** Scrolling自动滚动来源 */
    private final int MSG_SCROLL = 0;

    /**
     * 直接滚动到终点
     */
    private final int MSG_FINISH = 1;

    /** 是否正在滚动 */
    private boolean isScrolling = false;

    /** 历史滚动y */
    private int lastScrollY;

    /** 历史触摸y */
    private float lastTouchY;

    /** 滚动速度控制 */
    private Scroller scroller;

    /**
     * Constructor
     * @param context the current context
     * @param listener the scrolling listener
     */
    public WheelScroller(Context context, OnScrollListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        this.listener = listener;
        this.context = context;


        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // Looper thread such as the UI thread, and every scroll step is delivered there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                scroller.computeScrollOffset();
                int currY = scroller.getCurrY();
                // Example: scroll(100, 0) moves currY from 0 toward 100, so the deltas are
                // negative and sum to -100 over the 400 ms animation.
                int delta = lastScrollY - currY;
                lastScrollY = currY;
                if (delta != 0) {
                    listener.onScrolled(delta);
                }

                // scrolling is not finished when it comes to final Y
                // so, finish it manually
                if (Math.abs(currY - scroller.getFinalY()) < 1) {
                    currY = scroller.getFinalY();
                    scroller.forceFinished(true);
                }
                if (!scroller.isFinished()) {
                    // Re-sends the same what, so a chain begun as MSG_FINISH stays on the end path
                    // until its scroll completes.
                    handler.sendEmptyMessage(msg.what);
                } else if (msg.what == MSG_SCROLL){
                    onScrollFinish();
                } else {
                    notifyScrollEnd();
                }
            }
        };
    }

    /**
     * 发送滚动消息
     * @param type 消息类型
     */
    private void postMessage(int type) {
        // Clearing first keeps a single message chain alive; otherwise two chains would step the
        // same Scroller at once.
        clearMessages();
        handler.sendEmptyMessage(type);
    }

    /**
     * Clears messages from the queue
     */
    private void clearMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_FINISH);
    }

    private void onScrollFinish(){
        listener.onScrollFinished();
        // Runs after the listener, so if onScrollFinished starts a new scroll() its MSG_SCROLL is
        // replaced by MSG_FINISH, and that animation then ends with onScrollEnded rather than
        // another onScrollFinished.
        postMessage(MSG_FINISH);
    }

    private void notifyScrollStart(){
        if (!isScrolling){
            isScrolling = true;
            listener.onScrollStarted();
        }
    }

    /**
     * 立即停止滚动
     */
    public void stop() {
        // Only halts the Scroller; a pending message then sees it finished and runs the matching
        // finish or end path.
        scroller.forceFinished(true);
    }

    /**
     * 使用并设置滚动时间
     * @param distance 滚动多少距离
     * @param time 滚动时间，毫秒，为0时使用400毫秒
     */
    public void scroll(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        // A time of 0 becomes 400 ms; lastScrollY is reset so the first step's delta is measured
        // from 0.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
        postMessage(MSG_SCROLL);
        notifyScrollStart();
    }

    /**
     * 修改原有滚动插值.
     * @param interpolator the interpolator 插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Handles Touch" event to control wheel scrolling
     * @param event the motion event
     * @return true
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Stops any running animation and drops queued steps, so no stale deltas arrive
                // while the finger is down; isScrolling is left as it is, so a drag that
                // interrupts a fling reports no second start.
                scroller.forceFinished(true);
                clearMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // perform scrolling
                int distanceY = (int) (event.getY() - lastTouchY);
                // The distance is truncated to int, and lastTouchY only advances when a whole
                // pixel was reported, so sub-pixel moves accumulate instead of being lost.
                if (distanceY != 0) {
                    notifyScrollStart();
                    listener.onScrolled(distanceY);
                    lastTouchY = event.getY();
                }
                break;
        }

        // On ACTION_UP the detector returns true when onFling started an animation, which finishes
        // through the handler; otherwise the finish path runs at once.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            onScrollFinish();
        }
        return true;
    }

    /**
     * Clears isScrolling only after the callback, so onScrollEnded fires once per started scroll.
     */
    void notifyScrollEnd(){
        if (isScrolling){
            listener.onScrollEnded();
            isScrolling = false;
        }
    }
}
