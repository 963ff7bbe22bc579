/*
 * Counterpart for the SMS login fragment. Invoking it calls that fragment's showHideFragment with
 * the password fragment first and the SMS fragment second, both fetched from LoginFragment when
 * the call happens.
 */
package com.evrario.pass.ui.login;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class SmsFragmentCallback extends Lambda implements kotlin.jvm.functions.Function0 {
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
    public Object invoke() {
        switchFragments();
        return Unit.INSTANCE;
    }
}
