/*
 * Shared activity base that restarts from the splash screen when the system recreates it from
 * saved state, makes the status bar transparent with dark styling, reports pause and resume to
 * StatService and runs an upgrade check on every resume. It also offers a view lookup cache and a
 * single loading dialog. BaseFragment sends its loading calls here when its host is one of these
 * activities, so showLoading and hideLoading share the counter and dialog below.
 */
package com.evrario.workservice.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.baidu.mobstat.StatService;
import com.evrario.core.BaseFragmentActivity;
import com.evrario.lib_dialog.DialogManager;
import com.evrario.lib_dialog.dialog.LoadingDialog;
import com.evrario.upgrade.UpgradeManager;
import com.evrario.workservice.SplashActivity;
import com.evrario.workservice.media.StatusBarUtil;

import java.util.HashMap;

@SuppressLint({"Registered"})
public class BaseActivity extends BaseFragmentActivity {
    // Maps a resource id to the view found for it. It is created on first lookup and never cleared
    // in this class.
    private HashMap viewCache;
    private LoadingDialog loadingDialog;
    // Guarded together with the dialog: show raises it and hide lowers it, but never below 1.
    private int loadingCount;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system is recreating this activity, so it is closed and the
        // app restarts at SplashActivity instead of restoring state. The status bar calls below
        // still run because there is no return.
        if (savedInstanceState != null) {
            finish();
            startActivity(new Intent(this, SplashActivity.class));
        }
        StatusBarUtil.setTransparentStatusBar(this);
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        // upgrade check with all default arguments
        UpgradeManager.INSTANCE.checkUpgrade(false, null);
        StatService.onResume(this);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    private final int getLoadingCount() {
        return this.loadingCount;
    }

    private final void increaseLoadingCount() {
        this.loadingCount++;
    }

    private final void decreaseLoadingCount() {
        // The floor is 1, so a count of 1 stays at 1 and hideLoading then sees it at or below 1
        // and dismisses.
        if (this.loadingCount > 1) {
            this.loadingCount--;
        }
    }

    // Calls findViewById only on a cache miss. An id missing from the content view stores null,
    // which counts as a miss, so it is looked up again on every call.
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

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Throws if ev is null; otherwise dispatch is unchanged.
        Intrinsics.checkParameterIsNotNull(ev, "ev");
        return super.dispatchTouchEvent(ev);
    }

    public final void showLoading() {
        // An IllegalStateException thrown while creating or showing the dialog is swallowed, so
        // the call just returns.
        try {
            // A dialog is created and shown only when none is up; while one exists, further calls
            // change nothing. Trace from 0: show makes the count 1, hide keeps it at 1 and
            // dismisses, the next show makes it 2, and hide brings it back to 1 and dismisses.
            if (this.loadingDialog == null) {
                synchronized (Integer.valueOf(this.loadingCount)) {
                    if (this.loadingDialog == null) {
                        this.loadingDialog = DialogManager.instance.createButtonMessage((Function0) null);
                    }
                    increaseLoadingCount();
                    LoadingDialog loadingDialog = this.loadingDialog;
                    if (loadingDialog != null) {
                        loadingDialog.show((FragmentActivity) this);
                    }
                }
            }
        } catch (IllegalStateException e) {
        }
    }

    public final void hideLoading() {
        try {
            if (this.loadingDialog != null) {
                synchronized (Integer.valueOf(this.loadingCount)) {
                    if (this.loadingDialog != null) {
                        decreaseLoadingCount();
                        if (getLoadingCount() <= 1) {
                            LoadingDialog loadingDialog = this.loadingDialog;
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // Clearing the field lets the next showLoading build a fresh dialog.
                            this.loadingDialog = null;
                        }
                    }
                }
            }
        } catch (IllegalStateException e) {
        }
    }
}
