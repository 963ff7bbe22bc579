/*
 * Fragment base that wraps subclass content in the same frame as BaseTitleActivity: a status-bar
 * spacer, a title bar and a content container. onCreateView inflates the frame, sizes the spacer
 * and shows or hides it, binds the title bar with a back action, then adds the view from
 * createContentView to the container. Lookups during onCreateView go through mRootView because
 * getView stays null until it returns, so findViewCached and setTitleBottomLineHidden only work
 * afterwards. This view cache is separate from BaseFragment's and is emptied in onDestroyView.
 */
package com.evrario.workservice.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.c.util.ScreenUtil;
import com.evrario.workservice.R;
import com.evrario.workservice.base.View.BaseTitleView;

import java.util.HashMap;

public abstract class BaseTitleFragment extends BaseFragment {
    /**
     * Backs the findViewCached and clearViewCache overrides, so BaseFragment's own map is never
     * filled for subclasses of this class.
     */
    private HashMap viewCache18;
    /**
     * Read when the bars are bound. This flag and statusBarHidden default to false, so both bars
     * start visible.
     */
    private boolean titleHidden;
    /**
     * Only recorded here; setTitleBottomLineHidden also applies it right away.
     */
    private boolean titleBottomLineHidden;
    private boolean statusBarHidden;
    /**
     * Root of the inflated shared frame. onCreateView sets it before the bind steps, which throw
     * if it is unset.
     */
    protected View mRootView;
    protected BaseTitleView mTitleView;
    protected View mStatusBarBgView;

    /**
     * Sizes the spacer to the status-bar height, then reassigns the params with setLayoutParams so
     * the new height takes effect. Finally it applies statusBarHidden.
     */
    private final void bindStatusBar() {
        View view = this.mRootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }
        view = view.findViewById(R.id.statusBarBgView);
        Intrinsics.checkExpressionValueIsNotNull(view, "mRootView.findViewById(R.id.statusBarBgView)");
        this.mStatusBarBgView = view;
        view = this.mStatusBarBgView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mStatusBarBgView");
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ScreenUtil.getStatusBarHeight(getSupportActivity());
        view = this.mStatusBarBgView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mStatusBarBgView");
        }
        view.setLayoutParams(layoutParams);
        updateStatusBarVisibility();
    }

    /**
     * Finds the title view through mRootView, not findViewCached, which would return null at this
     * point. The left button goes back through the fragment's onBackPressed.
     */
    private final void bindTitleBar() {
        View view = this.mRootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }
        view = view.findViewById(R.id.titleView);
        Intrinsics.checkExpressionValueIsNotNull(view, "mRootView.findViewById(R.id.titleView)");
        this.mTitleView = (BaseTitleView) view;
        BaseTitleView baseTitleView = this.mTitleView;
        if (baseTitleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleView");
        }
        baseTitleView.setLeftClickListener(new BackAction(this));
        updateTitleVisibility();
    }

    /**
     * Function0 given to the title view. invoke calls onBackPressed on the bound fragment and
     * returns Unit.
     */
    static final class BackAction extends Lambda implements Function0 {
        private final BaseTitleFragment fragment;

        @Override
        public Object invoke() {
            goBack();
            return Unit.INSTANCE;
        }

        BackAction(BaseTitleFragment baseTitleFragment) {
            super(0);
            this.fragment = baseTitleFragment;
        }

        public final void goBack() {
            this.fragment.onBackPressed();
        }
    }

    /**
     * Applies titleHidden as GONE (8) or VISIBLE (0). It throws if the title bar is not bound yet.
     */
    private final void updateTitleVisibility() {
        int i;
        BaseTitleView baseTitleView = this.mTitleView;
        if (baseTitleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleView");
        }
        if (this.titleHidden) {
            i = 8;
        } else {
            i = 0;
        }
        baseTitleView.setVisibility(i);
    }

    /**
     * The spacer follows the same rule: statusBarHidden true gives GONE (8) and false gives
     * VISIBLE (0).
     */
    private final void updateStatusBarVisibility() {
        int i;
        View view = this.mStatusBarBgView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mStatusBarBgView");
        }
        if (this.statusBarHidden) {
            i = 8;
        } else {
            i = 0;
        }
        view.setVisibility(i);
    }

    /**
     * Returns null for the whole of onCreateView because getView is null then, and starts caching
     * only once a view exists.
     */
    @Override
    public View findViewCached(int resId) {
        if (this.viewCache18 == null) {
            this.viewCache18 = new HashMap();
        }
        View view = (View) this.viewCache18.get(Integer.valueOf(resId));
        if (view == null) {
            View $receiver = getView();
            if ($receiver == null) {
                return null;
            }
            view = $receiver.findViewById(resId);
            this.viewCache18.put(Integer.valueOf(resId), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache18 != null) {
            this.viewCache18.clear();
        }
    }

    /**
     * Final, so subclasses supply content only through createContentView. The order is fixed:
     * mRootView first, then the spacer, then the title bar, then the content, because the bind
     * steps read mRootView.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.fragment_base_title_theme, container, false);
        Intrinsics.checkExpressionValueIsNotNull(rootView, "inflater.inflate(R.layou…_theme, container, false)");
        this.mRootView = rootView;
        bindStatusBar();
        bindTitleBar();
        // createContentView receives the fragment's container, not contentFl. The view it returns
        // is then added to contentFl, so it must not already have a parent, because addView throws
        // for a view that has one.
        View view = this.mRootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }
        ((FrameLayout) view.findViewById(R.id.contentFl)).addView(createContentView(inflater, container, savedInstanceState));
        view = this.mRootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }
        return view;
    }

    public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    /**
     * Goes through findViewCached, so a call before onCreateView returns gets null and the
     * not-null check throws. true hides the line with GONE (8) and false shows it with VISIBLE
     * (0).
     */
    public final void setTitleBottomLineHidden(boolean hidden) {
        int i;
        View findViewCached;
        this.titleBottomLineHidden = hidden;
        if (hidden) {
            findViewCached = findViewCached(R.id.titleViewBottomLine);
            Intrinsics.checkExpressionValueIsNotNull(findViewCached, "titleViewBottomLine");
            i = 8;
        } else {
            findViewCached = findViewCached(R.id.titleViewBottomLine);
            Intrinsics.checkExpressionValueIsNotNull(findViewCached, "titleViewBottomLine");
            i = 0;
        }
        findViewCached.setVisibility(i);
    }

    /**
     * Throws if used before onCreateView has bound the title bar.
     */
    protected final BaseTitleView getTitleView() {
        BaseTitleView baseTitleView = this.mTitleView;
        if (baseTitleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleView");
        }
        return baseTitleView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
