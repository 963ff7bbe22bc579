/*
 * Base for screens with a title bar. onCreateView inflates a shared layout, wires the title bar's
 * back button to pop this fragment, and places the subclass's view from createContentView inside
 * the content frame. onTitleBarReady lets subclasses adjust the bar after the default back icon
 * and listener are set. Looked-up views are cached until the view is destroyed.
 */
package com.evrario.pass.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrario.pass.ui.view.PassTitleBar;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class TitleBarFragment extends BaseFragment {

    protected View rootView;
    protected PassTitleBar titleBar;
    private HashMap viewCache;


    /**
     * Needs rootView set first; if called earlier, rootView is null and an uninitialized-property
     * exception is thrown.
     */
    private final void initTitleBar() {
        View root = this.rootView;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }
        View findViewById = root.findViewById(R.id.titleView);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "mRootView.findViewById(R.id.titleView)");
        this.titleBar = (PassTitleBar) findViewById;
        PassTitleBar passTitleBar = this.titleBar;
        if (passTitleBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleView");
        }
        if (passTitleBar != null) {
            passTitleBar.setLeftDrawable(R.drawable.lib_pass_navbar_icon_back);
            // The back button pops this fragment. A subclass can replace the listener in
            // onTitleBarReady, which runs afterwards.
            passTitleBar.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TitleBarFragment.this.pop();
                }
            });
            onTitleBarReady(passTitleBar);
        }
    }

    /**
     * Called once per onCreateView, after the title bar is ready. The returned view is added to
     * the content frame, so it must not already have a parent.
     */
    public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    @Override
    public View findViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }


    /**
     * Hook that does nothing by default beyond rejecting null; overrides run on every view
     * creation.
     */
    protected void onTitleBarReady(PassTitleBar passTitleBar) {
        Intrinsics.checkParameterIsNotNull(passTitleBar, "titleView");
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Final, so every subclass gets the same title-bar layout. The order is inflate, store the
     * root, set up the bar, then add the content.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.lib_pass_fragment_pass_base_title, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…_title, container, false)");
        this.rootView = inflate;
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.contentFl);
        initTitleBar();
        frameLayout.addView(createContentView(layoutInflater, container, bundle));
        View view2 = this.rootView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }
        return view2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
