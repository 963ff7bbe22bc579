package com.evrario.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages' fragment base, written from its callers. A page moves within the container it sits in with plain support-library transactions:
 * a push hides it under the new page, a replace swaps the container's pages, and both go on the
 * back stack, so back brings the earlier page back.
 */
public class BaseSupportFragment extends Fragment {
    protected FragmentActivity mActivity;
    private final List<Runnable> pendingActions = new ArrayList<>();
    private boolean visible;
    private boolean shownBefore;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    // Kept after detach, unlike getActivity().
    public FragmentActivity getSupportActivity() {
        return mActivity;
    }

    public void pushFragment(BaseSupportFragment fragment) {
        getFragmentManager().beginTransaction().hide(this).add(getId(), fragment)
                .addToBackStack(null).commit();
    }

    public void replaceFragment(BaseSupportFragment fragment) {
        getFragmentManager().beginTransaction().replace(getId(), fragment)
                .addToBackStack(null).commit();
    }

    /** Undoes the last push or replace; with nothing left to undo the page closes. */
    public void navigateBack() {
        FragmentManager manager = getFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            mActivity.finish();
        }
    }

    /** The page shown on top of the stack this fragment belongs to. */
    public BaseSupportFragment getTopFragment() {
        return topOf(getFragmentManager());
    }

    static BaseSupportFragment topOf(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseSupportFragment && !fragment.isHidden()) {
                return (BaseSupportFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Back press reaching the top page (also the title bar's back arrow). Returns true when
     * handled; by default the page goes back.
     */
    public boolean onBackPressed() {
        navigateBack();
        return true;
    }

    /** Runs the action now if the fragment is resumed, otherwise on its next onResume. */
    public void enqueueAction(Runnable action) {
        if (isResumed()) {
            action.run();
        } else {
            pendingActions.add(action);
        }
    }

    /** Called once, the first time the page is shown, before onVisible. */
    public void onFirstVisible() {
    }

    /** Called each time the page is shown: resumed and not hidden, or brought back from hiding. */
    public void onVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setVisible(!isHidden());
        while (!pendingActions.isEmpty()) {
            pendingActions.remove(0).run();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            setVisible(!hidden);
        }
    }

    private void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (visible) {
            if (!shownBefore) {
                shownBefore = true;
                onFirstVisible();
            }
            onVisible();
        }
    }
}
