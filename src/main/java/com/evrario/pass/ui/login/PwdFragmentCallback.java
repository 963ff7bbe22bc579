/*
 * Zero-argument callback given to the password login fragment as its switch listener. Invoking it
 * calls that fragment's showHideFragment with the SMS fragment first and the password fragment
 * second, both fetched from LoginFragment at call time.
 */
package com.evrario.pass.ui.login;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class PwdFragmentCallback extends Lambda implements kotlin.jvm.functions.Function0 {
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
    public Object invoke() {
        switchFragments();
        return Unit.INSTANCE;
    }
}
