/*
 * Lets the user swipe a ViewPager child up or down out of this layout, fading the layout as the
 * child moves away from its starting top. A ViewDragHelper receives the touches, captures only
 * ViewPager children and allows any vertical position. On release, a drag beyond a quarter of the
 * height slides the child out, and a shorter one settles it back. computeScroll drives the settle
 * animation frame by frame; when the helper goes idle, the layout either restores full alpha or
 * calls delegateOnViewVanished. The start and end points come from the first layout that has a
 * child.
 */
package com.evrario.uploadimg.view;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.evrario.uploadimg.Logger;

public final class VerticalSwipeOutLayout extends RelativeLayout {

    /**
     * Signed offset of a top from the starting top; a positive value means the child moved down.
     */
    public final int difference(int top, int startTop) {
        return top - startTop;
    }

    /**
     * True until the first layout that has a child records the start and end points.
     */
    private boolean firstLayout;

    private Point childStartPoint;

    /**
     * Holds the child's left and bottom; settling moves the child's top there when swiping down,
     * or to the negated y when swiping up.
     */
    private Point childEndPoint;

    private Function0<Unit> delegateOnViewVanished;

    private View captureView;

    /**
     * Last top the drag reported, set by both clampViewPositionVertical and onViewPositionChanged,
     * and used for the release test and the alpha.
     */
    private int oldTop;

    private float dragAlpha;

    private ViewDragHelper viewDragHelper;

    /**
     * True when the last release settles back; read when the helper goes idle to choose between
     * restoring alpha and calling the delegate.
     */
    private boolean resultIsStay;

    public VerticalSwipeOutLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VerticalSwipeOutLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.firstLayout = true;
        this.childStartPoint = new Point();
        this.childEndPoint = new Point();
        this.dragAlpha = 1.0f;
        this.resultIsStay = true;
        // Sensitivity 1.0 keeps the helper's default touch slop.
        this.viewDragHelper = ViewDragHelper.create((ViewGroup)this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public int getViewVerticalDragRange(View view) {
                Intrinsics.checkParameterIsNotNull(view, "child");
                // A zero range would keep the helper from capturing during interception; the full
                // height lets the child be dragged its whole height.
                return getMeasuredHeight();
            }

            @Override
            public int clampViewPositionVertical(View view, int top, int dy) {
                Intrinsics.checkParameterIsNotNull(view, "child");
                oldTop = top;
                // No clamping, so the child can move past either edge.
                return top;
            }

            @Override
            public void onViewDragStateChanged(int state) {
                Function0<Unit> delegateOnViewVanished;
                // 0 is STATE_IDLE, reached for example when a settle finishes.
                if (state != 0) {
                    return;
                }
                if (resultIsStay) {
                    VerticalSwipeOutLayout.this.setAlpha(1.0f);
                    return;
                }
                // After a swipe-out release, this fires once the child has slid away.
                delegateOnViewVanished = VerticalSwipeOutLayout.this.getDelegateOnViewVanished();
                if (delegateOnViewVanished != null) {
                    delegateOnViewVanished.invoke();
                }
            }

            @Override
            public void onViewReleased(View view, float xVelocity, float yVelocity) {
                Intrinsics.checkParameterIsNotNull(view, "releasedChild");
                ViewDragHelper helper;
                // Dragged beyond a quarter of the height: slide out in the drag direction, else settle back
                if (Math.abs(difference(VerticalSwipeOutLayout.this.getOldTop(), childStartPoint.y)) > getMeasuredHeight() / 4) {
                    resultIsStay = false;
                    // Example with start y 0 and height 1920: the threshold is 480, so a top of
                    // 500 settles down at childEndPoint.y, a top of -600 settles up at its
                    // negation, and -300 takes the stay branch.
                    if (difference(VerticalSwipeOutLayout.this.getOldTop(), childStartPoint.y) > 0) {
                        helper = VerticalSwipeOutLayout.this.getViewDragHelper();
                        if (helper != null) {
                            helper.settleCapturedViewAt(VerticalSwipeOutLayout.this.getMChildEntPoint().x, VerticalSwipeOutLayout.this.getMChildEntPoint().y);
                        }
                    }
                    else {
                        helper = VerticalSwipeOutLayout.this.getViewDragHelper();
                        if (helper != null) {
                            // With start y 0, this places the child a full height above the
                            // layout.
                            helper.settleCapturedViewAt(VerticalSwipeOutLayout.this.getMChildEntPoint().x, -VerticalSwipeOutLayout.this.getMChildEntPoint().y);
                        }
                    }
                }
                else {
                    resultIsStay = true;
                    helper = VerticalSwipeOutLayout.this.getViewDragHelper();
                    if (helper != null) {
                        helper.settleCapturedViewAt(childStartPoint.x, childStartPoint.y);
                    }
                }
                // Triggers computeScroll, which keeps the settle moving.
                invalidate();
            }

            @Override
            public void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
                Intrinsics.checkParameterIsNotNull(view, "changedView");
                // Alpha falls linearly with distance from the start top; for example, height 1920
                // and oldTop 960 give 0.5.
                VerticalSwipeOutLayout.this.setMAlpha(1.0f - Math.max(0.0f, (float)Math.abs(childStartPoint.y - oldTop) / getMeasuredHeight()));
                VerticalSwipeOutLayout.this.setAlpha(VerticalSwipeOutLayout.this.getMAlpha());
                Logger.INSTANCE.log("alpha", "" + VerticalSwipeOutLayout.this.getMAlpha());
                oldTop = top;
            }

            @Override
            public boolean tryCaptureView(View view, int pointerId) {
                Intrinsics.checkParameterIsNotNull(view, "child");
                // Only ViewPager children can be dragged.
                return view instanceof ViewPager;
            }
        });
    }

    @Override
    public void computeScroll() {
        // Advances the settle started in onViewReleased; invalidating requests another frame until
        // the settle reports it is done.
        if (this.viewDragHelper.continueSettling(true)) {
            this.invalidate();
        }
    }

    public final View getCaptureView() {
        return this.captureView;
    }

    public final Function0<Unit> getDelegateOnViewVanished() {
        return this.delegateOnViewVanished;
    }

    public final float getMAlpha() {
        return this.dragAlpha;
    }

    public final Point getMChildEntPoint() {
        return this.childEndPoint;
    }

    public final Point getMChildStartPoint() {
        return this.childStartPoint;
    }

    public final int getOldTop() {
        return this.oldTop;
    }

    public final boolean getResultIsStay() {
        return this.resultIsStay;
    }

    public final ViewDragHelper getViewDragHelper() {
        return this.viewDragHelper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkParameterIsNotNull((Object)motionEvent, "ev");
        // Hands interception to the helper, which takes the gesture once a vertical drag over a
        // ViewPager child passes the slop.
        return this.viewDragHelper.shouldInterceptTouchEvent(motionEvent);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once, so later layouts don't move the recorded points even if the child's bounds
        // change.
        if (this.firstLayout && this.getChildCount() > 0) {
            this.captureView = this.getChildAt(0);
            this.firstLayout = false;
            this.childStartPoint.x = this.captureView.getLeft();
            this.childStartPoint.y = this.captureView.getTop();
            this.childEndPoint.x = this.captureView.getLeft();
            this.childEndPoint.y = this.captureView.getBottom();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkParameterIsNotNull((Object)motionEvent, "ev");
        this.viewDragHelper.processTouchEvent(motionEvent);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    public final void setCaptureView(View captureView) {
        this.captureView = captureView;
    }

    public final void setDelegateOnViewVanished(Function0<Unit> delegateOnViewVanished) {
        this.delegateOnViewVanished = delegateOnViewVanished;
    }

    public final void setFirstLayout(boolean firstLayout) {
        this.firstLayout = firstLayout;
    }

    public final void setMAlpha(float dragAlpha) {
        this.dragAlpha = dragAlpha;
    }

    public final void setMChildEntPoint(Point point) {
        Intrinsics.checkParameterIsNotNull((Object)point, "<set-?>");
        this.childEndPoint = point;
    }

    public final void setMChildStartPoint(Point point) {
        Intrinsics.checkParameterIsNotNull((Object)point, "<set-?>");
        this.childStartPoint = point;
    }

    public final void setOldTop(int oldTop) {
        this.oldTop = oldTop;
    }

    public final void setResultIsStay(boolean resultIsStay) {
        this.resultIsStay = resultIsStay;
    }

    public final void setViewDragHelper(ViewDragHelper viewDragHelper) {
        this.viewDragHelper = viewDragHelper;
    }
}
