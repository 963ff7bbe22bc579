/*
 * Hosts two list fragments in one container and switches between them with a radio group.
 * initViews sets up the title bar, creates both fragments, then wires the group and checks the
 * common-mode button. showFragment hides the previous fragment rather than replacing it, so each
 * list stays attached and keeps its state across switches.
 */
package com.evrario.workservice.pages.usercenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.c.util.ScreenUtil;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseTitleActivity;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplyActivity extends BaseTitleActivity {
    /**
     * Fragment shown last, which showFragment hides on the next switch; null until the first
     * switch.
     */
    private Fragment currentFragment;
    private FragmentTransaction fragmentTransaction;

    private ApplyListFragment commonApplyListFragment;
    private TransferListFragment transferListFragment;

    // Hides the current fragment and adds or shows the given one.
    private void showFragment(Fragment fragment) {
        // A new transaction is begun on each call because a committed transaction cannot be
        // committed again.
        this.fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        if (this.currentFragment != null && this.fragmentTransaction != null)
            this.fragmentTransaction.hide(this.currentFragment);
        // The first time a fragment is shown it is added to flApplyContent; after that it is only
        // unhidden, so it is never added twice.
        if (!fragment.isAdded()) {
            if (this.fragmentTransaction != null)
                this.fragmentTransaction.add(R.id.flApplyContent, fragment);
        } else {
            if (this.fragmentTransaction != null)
                this.fragmentTransaction.show(fragment);
        }
        this.currentFragment = fragment;
        if (this.fragmentTransaction != null)
            this.fragmentTransaction.commit();
    }

    private void createFragments() {
        this.commonApplyListFragment = ApplyListFragment.Companion.newInstance();
        this.transferListFragment = TransferListFragment.Companion.newInstance();
    }

    private void setupModeSwitch() {
        RadioGroup rgApplyMode = (RadioGroup) this.findViewCached(R.id.rgApplyMode);
        rgApplyMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Checked ids other than the two mode buttons are ignored.
                switch (checkedId) {
                    case R.id.rbCommonMode:
                        ApplyActivity.this.showFragment(ApplyActivity.this.commonApplyListFragment);
                        break;
                    case R.id.rbTransferMode:
                        ApplyActivity.this.showFragment(ApplyActivity.this.transferListFragment);
                }
            }
        });
        // Checking this button after the listener is attached lets the listener show the common
        // list when the selection changes.
        RadioButton rbCommonMode = (RadioButton) this.findViewCached(R.id.rbCommonMode);
        rbCommonMode.setChecked(true);
    }

    public static final ApplyActivity.Launcher launcher = new ApplyActivity.Launcher(null);

    public static final class Launcher {
        private Launcher() {}

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }

    private HashMap viewCache;

    @Override
    public View findViewCached(int viewId) {
        View cachedView = null;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
            cachedView = null;
        } else {
            cachedView = (View) this.viewCache.get(Integer.valueOf(viewId));
        }

        if (cachedView == null) {
            cachedView = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), cachedView);
        }

        return cachedView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply;
    }

    @Override
    public void initViews() {
        this.getTitleView().setTitle("我的申请");
        this.getTitleView().setImmersive(true);
        View statusBarBgView = this.findViewCached(R.id.statusBarBgView);
        ViewGroup.LayoutParams statusBarLayoutParams = statusBarBgView.getLayoutParams();
        // Sizes the status bar background view to the device's status bar height, to go with the
        // immersive title set above.
        statusBarLayoutParams.height = ScreenUtil.getStatusBarHeight(this);
        this.getTitleView().setLeftClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ApplyActivity.this.finish();
                return Unit.INSTANCE;
            }
        });
        // Fragments must exist before setupModeSwitch checks the default button, because its
        // listener passes them to showFragment.
        this.createFragments();
        this.setupModeSwitch();
    }
}
