package com.evrario.pass.ui;

import b.d.b.n;

import com.evrario.pass.core.d.LogoutResponse;

/**
 * Shared handler for the logout request; the response is ignored whatever its status.
 */
final class LogoutCallback extends n implements b.d.a.b_2 {
    public static final LogoutCallback INSTANCE = new LogoutCallback();

    LogoutCallback() {
        super(1);
    }

    public final void onLogoutResult(LogoutResponse logoutResponse) {
    }

    @Override
    public Object invoke(Object o) {
        onLogoutResult((LogoutResponse) o);
        return b.g_2.a;
    }
}
