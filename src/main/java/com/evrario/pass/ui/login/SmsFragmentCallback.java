package com.evrario.pass.ui.login;

import b.d.b.n;
import b.g_2;

/**
 * Mirror of PwdFragmentCallback: the password fragment goes first and the SMS fragment second.
 */
final class SmsFragmentCallback extends n implements b.d.a.a_2 {
    final LoginSmsFragment smsFragment;
    final LoginFragment loginFragment;

    SmsFragmentCallback(LoginSmsFragment smsFragment, LoginFragment loginFragment) {
        super(0);
        this.smsFragment = smsFragment;
        this.loginFragment = loginFragment;
    }

    public final void switchFragments() {
        this.smsFragment.showHideFragment(LoginFragment.getPwdFragment(this.loginFragment), LoginFragment.getSmsFragment(this.loginFragment));
    }

    @Override
    public Object k_() {
        switchFragments();
        return g_2.a;
    }
}
