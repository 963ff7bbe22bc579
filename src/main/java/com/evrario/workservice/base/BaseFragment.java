/*
 * Shared fragment base with a view lookup cache tied to the fragment's view and a loading
 * indicator that prefers the host activity's dialog. When the host is a BaseActivity, showLoading
 * and hideLoading forward there. Otherwise the fragment keeps its own dialog and counter: each
 * show adds one, and the dialog is dismissed once hides bring the count back to 0. onDestroyView
 * empties the cache so views from a destroyed hierarchy are not returned after the view is
 * recreated.
 */
package com.evrario.workservice.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import kotlin.jvm.functions.Function0;

import com.evrario.core.BaseSupportFragment;
import com.evrario.lib_dialog.DialogManager;
import com.evrario.lib_dialog.dialog.LoadingDialog;

import java.util.HashMap;

public class BaseFragment extends BaseSupportFragment {
    private HashMap viewCache;
    private LoadingDialog loadingDialog;
    /**
     * Counts showLoadingDialog calls that no dismiss has matched yet.
     */
    private int loadingCount;

    /**
     * Dismisses at 0 but keeps the dialog instance, so the next showLoadingDialog reuses it.
     * Trace: two shows give 2, the first hide gives 1 and the dialog stays, and the second gives 0
     * and it is dismissed.
     */
    private final void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            synchronized (Integer.valueOf(this.loadingCount)) {
                if (this.loadingDialog != null) {
                    decreaseLoadingCount();
                    if (getLoadingCount() <= 0) {
                        LoadingDialog loadingDialog = this.loadingDialog;
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }
        }
    }

    private final int getLoadingCount() {
        return this.loadingCount;
    }

    private final void increaseLoadingCount() {
        this.loadingCount++;
    }

    private final void decreaseLoadingCount() {
        // The count never falls below 0.
        if (this.loadingCount > 0) {
            this.loadingCount--;
        }
    }

    /**
     * Returns null without caching while the fragment has no view, that is before onCreateView
     * returns or after the view is destroyed.
     */
    public View findViewCached(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(resId));
        if (view == null) {
            View $receiver = getView();
            if ($receiver == null) {
                return null;
            }
            view = $receiver.findViewById(resId);
            this.viewCache.put(Integer.valueOf(resId), view);
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Uses the host activity's shared dialog when the host is a BaseActivity, and otherwise this
     * fragment's own dialog.
     */
    public final void showLoading() {
        if (getSupportActivity() instanceof BaseActivity) {
            FragmentActivity supportActivity = getSupportActivity();
            if (!(supportActivity instanceof BaseActivity)) {
                supportActivity = null;
            }
            BaseActivity baseActivity = (BaseActivity) supportActivity;
            if (baseActivity != null) {
                baseActivity.showLoading();
                return;
            }
            return;
        }
        showLoadingDialog();
    }

    public final void hideLoading() {
        if (getSupportActivity() instanceof BaseActivity) {
            FragmentActivity supportActivity = getSupportActivity();
            if (!(supportActivity instanceof BaseActivity)) {
                supportActivity = null;
            }
            BaseActivity baseActivity = (BaseActivity) supportActivity;
            if (baseActivity != null) {
                baseActivity.hideLoading();
            }
        }
        // Runs for every host type. It returns at once when this fragment never created its own
        // dialog.
        dismissLoadingDialog();
    }

    protected final void showLoadingDialog() {
        // Unlike BaseActivity.showLoading, every call here raises the count and calls show again
        // on the same dialog.
        synchronized (Integer.valueOf(this.loadingCount)) {
            if (this.loadingDialog == null) {
                this.loadingDialog = DialogManager.instance.createButtonMessage((Function0) null);
            }
            increaseLoadingCount();
            LoadingDialog loadingDialog = this.loadingDialog;
            if (loadingDialog != null) {
                loadingDialog.show(getSupportActivity());
            }
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so none from the destroyed hierarchy are returned after the view is
        // recreated.
        clearViewCache();
    }
}
