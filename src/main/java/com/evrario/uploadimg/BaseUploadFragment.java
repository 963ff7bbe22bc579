/*
 * Base for the fragments of an image-upload flow. It caches view lookups by id and pushes or pops
 * sibling fragments in its fragment manager with bottom-slide animations. closeFragment pops when
 * the back stack has entries; otherwise it dismisses the parent when that parent is an
 * UploadImageDialogFragment. The cache is emptied in onDestroyView so views from a destroyed
 * hierarchy are not returned later.
 */
package com.evrario.uploadimg;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.evrario.uploadimg.R;

import java.util.HashMap;

public abstract class BaseUploadFragment extends Fragment {
    private HashMap viewCache;

    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A miss is stored as null, so an id that is not in the layout is looked up again on every
        // call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        // Before the view exists or after it is destroyed, this returns null and caches nothing.
        if (rootView == null) {
            return null;
        }

        view = rootView.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    public void closeFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        // An empty back stack means this is the first fragment, so the whole dialog is closed
        // instead.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            Fragment parentFragment = getParentFragment();
            if (!(parentFragment instanceof UploadImageDialogFragment)) {
                parentFragment = null;
            }
            UploadImageDialogFragment dialogFragment = (UploadImageDialogFragment) parentFragment;
            if (dialogFragment != null) {
                dialogFragment.dismiss();
                return;
            }
            return;
        }
        FragmentManager fragmentManager2 = getFragmentManager();
        fragmentManager2.popBackStack();
        fragmentManager2 = getFragmentManager();
        // The explicit remove follows the pop. commitAllowingStateLoss lets this run after state
        // has been saved without throwing.
        fragmentManager2.beginTransaction().remove((Fragment) this).commitAllowingStateLoss();
    }

    public final void addFragment(BaseUploadFragment baseUploadFragment) {
        FragmentManager fragmentManager = getFragmentManager();
        // Uses add, not replace, so the current fragment stays underneath. The class name serves
        // as both the tag and the back-stack name, and push and pop use the same animation pair.
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.bottom_translate_in, R.anim.bottom_translate_out, R.anim.bottom_translate_in, R.anim.bottom_translate_out).add(R.id.rootcontainerFl, (Fragment) baseUploadFragment, baseUploadFragment.getClass().getName()).addToBackStack(baseUploadFragment.getClass().getName()).commitAllowingStateLoss();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
