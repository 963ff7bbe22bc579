/*
 * Hosts the password and SMS login screens as two child fragments in one container, and picks
 * which one is shown first from the current PassFlow. Each child gets a callback that calls
 * showHideFragment with the two children swapped. The callbacks fetch the children through the
 * static accessors, which throw until onViewCreated has stored both fields. When PassUiConfig
 * enables registration, the title bar shows a register button that opens RegisterMobileFragment;
 * otherwise the bar is hidden.
 */
package com.evrario.pass.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.evrario.pass.ui.BaseFragment;
import com.evrario.pass.ui.LoginType;
import com.evrario.pass.ui.PassFlow;
import com.evrario.pass.ui.PassUiManager;
import com.evrario.pass.ui.R;
import com.evrario.pass.ui.TitleBarFragment;
import com.evrario.pass.ui.register.RegisterMobileFragment;
import com.evrario.pass.ui.view.PassTitleBar;

import java.util.HashMap;

public final class LoginFragment extends TitleBarFragment {
    public static final com.evrario.pass.ui.login.LoginFragment.Creator creator = new Creator(null);
    /**
     * Both children are assigned in onViewCreated and stay null before then.
     */
    private PasswordLoginFragment pwdFragment;
    private LoginSmsFragment smsFragment;
    private HashMap viewCache;

    /**
     * Static accessor used by the callback classes; throws an uninitialized-property exception if
     * smsFragment has not been set, that is, before onViewCreated.
     */
    public static final LoginSmsFragment getSmsFragment(LoginFragment LoginFragment) {
        LoginSmsFragment com_evrario_pass_ui_login_LoginSmsFragment = LoginFragment.smsFragment;
        if (com_evrario_pass_ui_login_LoginSmsFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginSmsFragment");
        }
        return com_evrario_pass_ui_login_LoginSmsFragment;
    }

    /**
     * Same as getSmsFragment, for pwdFragment.
     */
    public static final PasswordLoginFragment getPwdFragment(LoginFragment LoginFragment) {
        PasswordLoginFragment com_evrario_pass_ui_login_PasswordLoginFragment = LoginFragment.pwdFragment;
        if (com_evrario_pass_ui_login_PasswordLoginFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginPwdFragment");
        }
        return com_evrario_pass_ui_login_PasswordLoginFragment;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.lib_pass_fragment_login_root, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…n_root, container, false)");
        return inflate;
    }

    /**
     * Caches lookups under getView() by id. With no view it returns null and caches nothing; a
     * lookup that finds nothing is repeated on the next call.
     */
    @Override
    public View findViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Clearing the cache here stops a later view from being served stale entries.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Each child gets its callback before the field is set. The callbacks read the fields only
        // when invoked, so by then both are present.
        PasswordLoginFragment passwordLoginFragment = PasswordLoginFragment.Companion.newInstance();
        passwordLoginFragment.setSwitchListener(new PwdFragmentCallback(passwordLoginFragment, this));
        this.pwdFragment = passwordLoginFragment;
        LoginSmsFragment loginSmsFragment = LoginSmsFragment.Companion.createFragment();
        loginSmsFragment.setSwitchCallback(new SmsFragmentCallback(loginSmsFragment, this));
        this.smsFragment = loginSmsFragment;
        PassFlow passFlow = PassUiManager.INSTANCE.getPassFlow();
        // Any flow that is not a PassFlowLogin, or a login flow whose login type is null, defaults
        // to PASSWORD.
        PassFlow.PassFlowLogin passFlowLogin = (PassFlow.PassFlowLogin) (!(passFlow instanceof PassFlow.PassFlowLogin) ? null : passFlow);
        LoginType loginType;
        if (passFlowLogin == null || (loginType = passFlowLogin.getLoginType()) == null) {
            loginType = LoginType.PASSWORD;
        }
        // The index matches the array built below: PASSWORD gives 0, the password fragment, and
        // SMS gives 1, the SMS fragment. Any other LoginType value throws.
        int i = 0;
        switch (loginType) {
            case PASSWORD:
                i = 0;
                break;
            case SMS:
                i = 1;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        // loadMultiple receives the container id, that start index and both children in fixed
        // order.
        int i2 = R.id.loginRootContainerFl;
        com.evrario.pass.ui.BaseFragment[] com_evrario_pass_ui_BaseFragmentArr = new com.evrario.pass.ui.BaseFragment[2];
        PasswordLoginFragment passwordLoginFragment2 = this.pwdFragment;
        if (passwordLoginFragment2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginPwdFragment");
        }
        com_evrario_pass_ui_BaseFragmentArr[0] = passwordLoginFragment2;
        LoginSmsFragment loginSmsFragment2 = this.smsFragment;
        if (loginSmsFragment2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginSmsFragment");
        }
        com_evrario_pass_ui_BaseFragmentArr[1] = loginSmsFragment2;
        loadMultiple(i2, i, com_evrario_pass_ui_BaseFragmentArr);
    }

    @Override
    protected void onTitleBarReady(PassTitleBar passTitleBar) {
        Intrinsics.checkParameterIsNotNull(passTitleBar, "titleView");
        super.onTitleBarReady(passTitleBar);
        // Only when isRegisterEnable is true does the bar get a register button, coloured from
        // getRegisterEnableBtnColor, and become visible; otherwise it is set to GONE.
        if (PassUiManager.INSTANCE.getPassUiConfig().isRegisterEnable()) {
            String string = getString(R.string.register_text);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.register_text)");
            passTitleBar.setRightButton(string, getResources().getColor(PassUiManager.INSTANCE.getPassUiConfig().getRegisterEnableBtnColor()));
            passTitleBar.setVisibility(View.VISIBLE);
            passTitleBar.setLeftDrawable(0);
            passTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // mask 6: both flags take their default values
                    LoginFragment.this.start(RegisterMobileFragment.Companion.newInstance(), true,
                            true);
                }
            });
            // Skips hiding the bar below.
            return;
        }
        passTitleBar.setVisibility(View.GONE);
    }

    public static final class Creator {
        private Creator() {}

        public Creator(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final LoginFragment newInstance() {
            return new LoginFragment();
        }
    }
}
