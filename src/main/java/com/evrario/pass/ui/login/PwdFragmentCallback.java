package com.evrario.pass.ui.login;

import b.d.b.n;
import b.g_2;

/**
 * Switch hook given to the password screen. It passes the SMS fragment first and the password
 * fragment second to showHideFragment.
 */
final class PwdFragmentCallback extends n implements b.d.a.a_2 {
    final PasswordLoginFragment pwdFragment;
    final LoginFragment loginFragment;

    PwdFragmentCallback(PasswordLoginFragment pwdFragment, LoginFragment loginFragment) {
        super(0);
        this.pwdFragment = pwdFragment;
        this.loginFragment = loginFragment;
    }

    public final void switchFragments() {
        this.pwdFragment.showHideFragment(LoginFragment.getSmsFragment(this.loginFragment), LoginFragment.getPwdFragment(this.loginFragment));
    }

    @Override
    public Object k_() {
        switchFragments();
        return g_2.a;
    }
}
