/*
 * Red delete bar, 60 dp high and full width, that slides in and out by animating translationY and
 * switches between a closed and an open look while something is dragged over it. show and hide run
 * 200 ms animations, set visibility at the start or end, and then call the stored callback with
 * this view. handleDrag compares the touch y with the bar's translationY and changes mode only
 * when the touch crosses it, reporting the new mode to the caller. setmode keeps the background,
 * icon, hint text and mode field in step.
 */
package com.evrario.uploadimg.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.evrario.uploadimg.ImageUtils;
import com.evrario.uploadimg.Logger;
import com.evrario.uploadimg.R;

import java.util.HashMap;

public final class GarbageCollectionView extends RelativeLayout {

    /**
     * Called with this view when a hide animation ends; replaced on every hide call.
     */
    private Function1<? super GarbageCollectionView, Unit> afterDismissFunc;

    /**
     * Called with this view when a show animation ends; show assigns it right after starting the
     * animator.
     */
    private Function1<? super GarbageCollectionView, Unit> afterShowFunc;

    /**
     * Starts closed; show and hide both reset it to MODE_CLOSE.
     */
    private Mode mode = Mode.MODE_CLOSE;

    public GarbageCollectionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GarbageCollectionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        inflate(context, R.layout.view_garbagecollection, this);
        // Layout params assume the parent is a ConstraintLayout; the height is 60 dp converted by
        // ImageUtils.dpToPx, the same distance show slides the bar up.
        setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageUtils.dpToPx(context, 60.0f)));
        setBackgroundColor(Color.parseColor("#f51616"));
    }

    public enum Mode {
        MODE_OPEN,
        MODE_CLOSE
    }

    /**
     * Both branches set the background, the text view's left compound drawable and its hint, and
     * differ only in color alpha and resources: closed uses alpha bf, roughly 75 percent opaque,
     * while open is fully opaque. The mode field is written last.
     */
    private void setmode(Mode mode) {
        String hint;
        TextView textView;
        if (mode == Mode.MODE_CLOSE) {
            setBackgroundColor(Color.parseColor("#bff51616"));
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_camera_delete);
            Intrinsics.checkExpressionValueIsNotNull(drawable, "drawable");
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
            // applied first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) _$_findCachedViewById(R.id.tvGarbageCollection)).setCompoundDrawables(drawable, null, null, null);
            textView = (TextView) _$_findCachedViewById(R.id.tvGarbageCollection);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvGarbageCollection");
            hint = "拖动到此删除";
        } else {
            setBackgroundColor(Color.parseColor("#fff51616"));
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_camera_delete_open);
            Intrinsics.checkExpressionValueIsNotNull(drawable, "drawable");
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) _$_findCachedViewById(R.id.tvGarbageCollection)).setCompoundDrawables(drawable, null, null, null);
            textView = (TextView) _$_findCachedViewById(R.id.tvGarbageCollection);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvGarbageCollection");
            hint = "松手即可删除";
        }
        textView.setText(hint);
        this.mode = mode;
    }

    private HashMap _$_findViewCache;

    /**
     * Finds a child by id and caches it; a null result is stored, but a cached null reads as a
     * miss, so the lookup runs again next time.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Only a crossing changes anything: when closed, a downY greater than translationY (lower on
     * screen) opens the bar; when open, a downY at or above it closes the bar. Example: with
     * translationY 1740 and the bar closed, downY 1800 opens it and the callback gets MODE_OPEN; a
     * later downY 1700 closes it. callback may be null and is invoked only on a change.
     */
    public final void handleDrag(int downX, int downY, Function1<? super Mode, Unit> callback) {
        Logger.INSTANCE.log("garbage", "downY:" + downY + ", top:" + getTop());
        if (mode == Mode.MODE_CLOSE && downY > getTranslationY()) {
            Logger.INSTANCE.log("garbage", "change to OPEN");
            setmode(Mode.MODE_OPEN);
            if (callback == null) {
                return;
            }
            callback.invoke(Mode.MODE_OPEN);
            return;
        }
        // Also returns when the bar is closed and the touch is at or above it, or when it is open
        // and the touch is still below it.
        if (mode != Mode.MODE_OPEN || !(downY <= getTranslationY())) {
            return;
        }
        Logger.INSTANCE.log("garbage", "change to CLOSE");
        setmode(Mode.MODE_CLOSE);
        if (callback == null) {
            return;
        }
        callback.invoke(Mode.MODE_CLOSE);
    }

    /**
     * Slides the bar up by 60 dp from fromY; for example, if dpToPx gives 180 px, translationY
     * goes from 1920 to 1740. The mode is reset to closed, so a bar that is shown again starts
     * with the closed look.
     */
    public final void show(int fromY, Function1<? super GarbageCollectionView, Unit> func) {
        Intrinsics.checkParameterIsNotNull(func, "func");
        clearAnimation();
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "translationY", (float)fromY, (float)fromY - ImageUtils.dpToPx(context, 60.0f));
        Intrinsics.checkExpressionValueIsNotNull(ofFloat, "animator");
        ofFloat.setDuration(200L);
        ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        ofFloat.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                // Reads the field when the animation ends rather than capturing func.
                if (afterShowFunc != null) {
                    afterShowFunc.invoke(GarbageCollectionView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible only when the animation starts, so a bar hidden with GONE reappears
                // as it begins to move.
                setVisibility(View.VISIBLE);
            }
        });
        ofFloat.start();
        afterShowFunc = func;
        setmode(Mode.MODE_CLOSE);
    }

    /**
     * Animates translationY from its current value to toY, and stores func before starting so the
     * end listener can call it.
     */
    public final void hide(int toY, Function1<? super GarbageCollectionView, Unit> func) {
        Intrinsics.checkParameterIsNotNull(func, "func");
        afterDismissFunc = func;
        clearAnimation();
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "translationY", (float)toY);
        Intrinsics.checkExpressionValueIsNotNull(ofFloat, "animator");
        ofFloat.setDuration(200L);
        ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        ofFloat.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE, so the bar stops taking layout space once hidden.
                setVisibility(View.GONE);
                if (afterDismissFunc != null) {
                    afterDismissFunc.invoke(GarbageCollectionView.this);
                }
            }
        });
        ofFloat.start();
        // Resets to the closed look right away, while the bar is still sliding out.
        setmode(Mode.MODE_CLOSE);
    }

    public final Function1<GarbageCollectionView, Unit> getAfterdismissfunc() {
        return (Function1<GarbageCollectionView, Unit>)afterDismissFunc;
    }

    public final Function1<GarbageCollectionView, Unit> getAftershowfunc() {
        return (Function1<GarbageCollectionView, Unit>)afterShowFunc;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setAfterdismissfunc(Function1<? super GarbageCollectionView, Unit> func) {
        afterDismissFunc = func;
    }

    public final void setAftershowfunc(Function1<? super GarbageCollectionView, Unit> func) {
        this.afterShowFunc = func;
    }

    /**
     * Writes the field only; unlike setmode, it leaves the background, icon and text unchanged.
     */
    public final void setMode(Mode mode) {
        Intrinsics.checkParameterIsNotNull(mode, "<set-?>");
        this.mode = mode;
    }
}
