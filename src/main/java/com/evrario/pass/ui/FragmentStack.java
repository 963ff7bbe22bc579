package com.evrario.pass.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Looks up screens on a pass fragment stack, where each screen is added above the previous one
 * and the one below is hidden.
 */
public final class FragmentStack {

    private FragmentStack() {
    }

    /** The fragment added to fm last, or null when fm holds none. */
    public static Fragment topFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) != null) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /**
     * The screen being shown: the last added, not hidden BaseFragment of fm, or the one shown in
     * its own child manager when it hosts one. Null when fm shows none.
     */
    public static BaseFragment activeFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseFragment && fragment.isAdded() && !fragment.isHidden()) {
                BaseFragment child = activeFragment(fragment.getChildFragmentManager());
                return child != null ? child : (BaseFragment) fragment;
            }
        }
        return null;
    }
}
