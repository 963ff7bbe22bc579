/*
 * Host fragment for the account screens. On view creation it picks a first child screen from the
 * current PassFlow. On a back press it lets an intercepting fragment keep the press, pops a child
 * screen, or pops itself. A per-instance map caches views looked up by id and is cleared when the
 * view is destroyed.
 */
package com.evrario.pass.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrario.pass.ui.login.LoginFragment;
import com.evrario.pass.ui.modifymobile.ModifyMobileValidateFragment;
import com.evrario.pass.ui.modifypassword.ModifyPasswordFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PassNavigationFragment extends BaseFragment {
    public static final Creator CREATOR = new Creator();
    private HashMap viewCache;

    public static final class Creator {
        private Creator() {
        }

        /**
         * Binds the given container id to the new fragment before returning it.
         */
        public final PassNavigationFragment createInstance(int i) {
            PassNavigationFragment passNavigationFragment = new PassNavigationFragment();
            passNavigationFragment.bindContainerId(i, passNavigationFragment);
            return passNavigationFragment;
        }
    }

    // Whether this fragment or any of its parents intercepts the back press
    private final boolean hasVisibleFragment(BaseFragment baseFragment) {
        boolean intercepted;

        // Walks up the parent chain and stops at the first fragment whose interceptBackPress is
        // true. A null fragment, or a chain where none intercepts, gives false.
        if (baseFragment != null) {
            if (baseFragment.interceptBackPress()) {
                return true;
            }
            intercepted = hasVisibleFragment((BaseFragment) baseFragment.getParentFragment());
        } else {
            intercepted = false;
        }

        return intercepted;
    }

    @Override
    public View findViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A miss, or a null cached earlier, triggers a fresh lookup. When there is no view yet,
        // null is returned and nothing is cached.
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

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }

    }

    /**
     * Always returns true, so the press is treated as handled in every branch.
     */
    public final boolean handleBackPress() {
        FragmentManager fragmentManager = getMActivity().getSupportFragmentManager();

        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "mActivity.supportFragmentManager");

        // Checks the active fragment of the activity's manager first; if it or one of its parents
        // intercepts, nothing is popped here.
        if (hasVisibleFragment(FragmentStack.activeFragment(fragmentManager))) {
            return true;
        } else {
            FragmentManager childFragmentManager = getChildFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
            // With more than one child entry, a child screen is popped; with one or none, this
            // whole fragment is popped.
            if (childFragmentManager.getBackStackEntryCount() > 1) {
                popChildFragments();
                return true;
            } else {
                pop();
                return true;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.lib_pass_fragment_pass_navigation, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views after the hierarchy is torn down keeps lookups from returning
        // views of the old layout.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        PassFlow passFlow = PassUiManager.INSTANCE.getPassFlow();

        // Login flows start at LoginFragment, PassFlowCancel at ModifyPasswordFragment and
        // PassFlowFinish at ModifyMobileValidateFragment. Any other flow adds no child.
        if (passFlow instanceof PassFlow.PassFlowLogin) {
            addFragment(R.id.passFragmentContainerFl, true, LoginFragment.creator.newInstance());

        } else {
            if (Intrinsics.areEqual(passFlow, PassFlow.PassFlowCancel.INSTANCE)) {
                addFragment(R.id.passFragmentContainerFl, true, ModifyPasswordFragment.Companion.newInstance());
            } else {
                if (Intrinsics.areEqual(passFlow, PassFlow.PassFlowFinish.INSTANCE)) {
                    addFragment(R.id.passFragmentContainerFl, true, ModifyMobileValidateFragment.factory.newInstance());
                }

            }

        }
        View root = getView();
        if (root != null) {
            root.requestFocus();
        }

    }

}
