/*
 * Stateless one-argument callback that is sent along with the logout request; it takes the
 * LogoutResponse, ignores it and returns Unit.
 */
package com.evrario.pass.ui;

import kotlin.jvm.internal.Lambda;

import com.evrario.pass.core.task.LogoutResponse;

final class LogoutCallback extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final LogoutCallback INSTANCE = new LogoutCallback();

    LogoutCallback() {
        super(1);
    }

    /**
     * The body is empty, so the response is dropped; the caller clears the tokens itself right
     * after sending the request.
     */
    public final void onLogoutResult(LogoutResponse logoutResponse) {
    }

    @Override
    public Object invoke(Object o) {
        onLogoutResult((LogoutResponse) o);
        return kotlin.Unit.INSTANCE;
    }
}
