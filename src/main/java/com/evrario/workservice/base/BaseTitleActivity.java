/*
 * Activity base that wraps each subclass layout in a shared frame holding a status-bar spacer, a
 * title bar and a content container. onCreate sets the frame, inflates getLayoutId() into the
 * container, wires the title bar and then calls initViews. Because of that order, subclasses can
 * use getTitleView and cached views from initViews onward. The title bar's left button finishes
 * the activity.
 */
package com.evrario.workservice.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.c.util.ScreenUtil;
import com.evrario.workservice.R;
import com.evrario.workservice.base.View.BaseTitleView;

import java.util.HashMap;

public abstract class BaseTitleActivity extends BaseActivity {
    /**
     * This map is separate from BaseActivity's private cache. The findViewCached override below
     * uses it, so BaseActivity's map stays empty for these activities.
     */
    private HashMap viewCache;
    /**
     * Defaults to false, so the title bar starts visible.
     */
    private boolean titleHidden;
    protected BaseTitleView mTitleView;

    /**
     * Needs the content view set first, since lookups go through findViewCached. After binding,
     * updateTitleVisibility applies titleHidden, and the spacer's height is set to the status-bar
     * height that ScreenUtil reports.
     */
    private final void initTitleBar() {
        BaseTitleView titleView = (BaseTitleView) findViewCached(R.id.titleView);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "titleView");
        this.mTitleView = titleView;
        BaseTitleView baseTitleView = this.mTitleView;
        if (baseTitleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleView");
        }
        baseTitleView.setLeftClickListener(new FinishAction(this));
        updateTitleVisibility();
        View view = findViewCached(R.id.statusBarBgView);
        Intrinsics.checkExpressionValueIsNotNull(view, "statusBarBgView");
        view.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
    }

    /**
     * Left-button callback for the title view. invoke finishes the bound activity and returns
     * Unit, as Function0 requires.
     */
    static final class FinishAction extends Lambda implements Function0 {
        private final BaseTitleActivity activity;

        @Override
        public Object invoke() {
            finishActivity();
            return Unit.INSTANCE;
        }

        FinishAction(BaseTitleActivity baseTitleActivity) {
            super(0);
            this.activity = baseTitleActivity;
        }

        public final void finishActivity() {
            this.activity.finish();
        }
    }

    @Override
    public View findViewCached(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(resId));
        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(Integer.valueOf(resId), view);
        }
        return view;
    }

    public abstract int getLayoutId();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared frame must be set before any findViewCached call. The subclass layout is then
        // inflated with contentFl as parent only for its layout params, and addView attaches it.
        setContentView(R.layout.fragment_base_title_theme);
        ((FrameLayout) findViewCached(R.id.contentFl)).addView(LayoutInflater.from(this).inflate(getLayoutId(), (FrameLayout)
                findViewCached(R.id.contentFl), false));
        // The title bar is wired before initViews so subclasses find mTitleView already set.
        initTitleBar();
        initViews();
    }

    public abstract void initViews();

    /**
     * Throws if called before onCreate has run initTitleBar.
     */
    protected final BaseTitleView getTitleView() {
        BaseTitleView baseTitleView = this.mTitleView;
        if (baseTitleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleView");
        }
        return baseTitleView;
    }

    /**
     * 8 is View.GONE and 0 is View.VISIBLE. Call this after changing titleHidden, once the title
     * bar is bound.
     */
    public final void updateTitleVisibility() {
        byte visibility;
        BaseTitleView baseTitleView = this.mTitleView;
        if (baseTitleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleView");
        }
        if (this.titleHidden) {
            visibility = (byte) 8;
        } else {
            visibility = (byte) 0;
        }
        baseTitleView.setVisibility(visibility);
    }
}
