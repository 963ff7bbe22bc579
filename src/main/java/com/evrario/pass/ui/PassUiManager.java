/*
 * Process-wide holder for the pass UI. initialize builds the UI config and seeds the session
 * store; after that, startFlow records the flow, the result callback and the activity, and places
 * the navigation fragment in the given container. Screens later report back through onResult or
 * notifyLoginCallback and close the UI with dismissFragment. All state sits in static fields, so
 * each new startFlow overwrites the flow and callback of the previous one. Login state is read
 * from the session store's two token values, and the last login phone is kept in shared
 * preferences.
 */
package com.evrario.pass.ui;

import android.app.Application;

import com.evrario.pass.core.SessionStore;
import com.evrario.pass.core.net.RequestManager2;
import com.evrario.pass.core.task.LogoutResponse;
import com.evrario.pass.core.model.request.LogoutRequestModel;
import com.evrario.pass.ui.prefs.SharedPrefHelper;

import java.lang.ref.WeakReference;

public final class PassUiManager {
    public static PassUIConfig passUIConfig;
    public static Application application;
    public static PassFlow passFlow;
    private static kotlin.jvm.functions.Function1<? super PassResult, kotlin.Unit> loginCallback;
    /**
     * Held weakly so a finished activity can still be garbage-collected; every reader checks for a
     * cleared reference and then does nothing.
     */
    private static WeakReference<android.support.v7.app.AppCompatActivity> activityRef;
    public static final PassUiManager INSTANCE = new PassUiManager();

    private PassUiManager() {}

    public final PassUIConfig getPassUiConfig() {
        return passUIConfig;
    }

    /**
     * Must run before startFlow, because isInitialized reports true only once both the built
     * config and its application are non-null.
     */
    public final void initialize(SFPassInitConfig passConfig) {
        passUIConfig = passConfig.getPassUIConfigBuilder().build();
        application = passUIConfig.getApplication();
        SessionStore.INSTANCE.init(application, passConfig.getPassUrl(), passConfig.getPlatform(), passConfig.getCuid(), passConfig.getAppId(), passConfig.getChannel());
    }

    public final void startFlow(PassFlow passFlow, android.support.v7.app.AppCompatActivity activity, kotlin.jvm.functions.Function1<? super PassResult, kotlin.Unit> callback, int containerId) {
        // Without initialize the call is silently ignored and the callback is never stored, so it
        // will never fire.
        if (!isInitialized()) {
            return;
        }
        // a new login flow drops the session that is still active
        if (passFlow instanceof PassFlow.PassFlowLogin && isLoggedIn()) {
            logout();
        }
        PassUiManager.passFlow = passFlow;
        loginCallback = callback;
        activityRef = new WeakReference<>(activity);
        // replace swaps out whatever sits in containerId, and the back-stack entry and the tag
        // both use the class name, which lets dismissFragment and isFragmentFinished find the
        // fragment again.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, PassNavigationFragment.CREATOR.createInstance(containerId), PassNavigationFragment.class.getName())
                .addToBackStack(PassNavigationFragment.class.getName())
                .commit();
    }

    public final void onResult(PassResult result) {
        // If no flow has been started, the callback is null and the result is dropped.
        kotlin.jvm.functions.Function1<? super PassResult, kotlin.Unit> callback = loginCallback;
        if (callback != null) {
            callback.invoke(result);
        }
    }

    public final void saveLoginPhone(String phone) {
        // A null phone is saved as an empty string, which matches the default that
        // getSavedLoginPhone returns when nothing was saved.
        SharedPrefHelper.Companion.saveString("login_user_phone", phone == null ? "" : phone);
    }

    public final void notifyLoginCallback(boolean result) {
        PassFlow flow = passFlow;
        // Only a login flow carries a Boolean callback; for finish, cancel or no flow at all, the
        // call has no effect.
        if (flow instanceof PassFlow.PassFlowLogin) {
            kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> callback = ((PassFlow.PassFlowLogin) flow).getCallback();
            if (callback != null) {
                callback.invoke(result);
            }
        }
    }

    public final Application getApplication() {
        return application;
    }

    public final PassFlow getPassFlow() {
        return passFlow;
    }

    public final void dismissFragment() {
        WeakReference<android.support.v7.app.AppCompatActivity> ref = activityRef;
        if (ref != null) {
            android.support.v7.app.AppCompatActivity activity = ref.get();
            if (activity != null) {
                android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(PassNavigationFragment.class.getName());
                if (fragment != null) {
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state; the back stack is then popped once.
                    activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    activity.getSupportFragmentManager().popBackStack();
                }
            }
        }
    }

    /**
     * Returns the navigation fragment's handleBackPress answer, or false when the activity is
     * gone, no tagged fragment exists, or the tagged fragment is of another type.
     */
    public final boolean isFragmentFinished() {
        WeakReference<android.support.v7.app.AppCompatActivity> ref = activityRef;
        boolean finished = false;
        if (ref != null) {
            android.support.v7.app.AppCompatActivity activity = ref.get();
            if (activity != null) {
                android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(PassNavigationFragment.class.getName());
                if (fragment instanceof PassNavigationFragment) {
                    finished = ((PassNavigationFragment) fragment).handleBackPress();
                }
            }
        }
        return finished;
    }

    public final boolean isLoggedIn() {
        // Counts as logged in only when both getUssValue and getStokenValue are non-empty; either
        // one alone counts as logged out.
        return SessionStore.INSTANCE.getUssValue().length() != 0
                && SessionStore.INSTANCE.getStokenValue().length() != 0;
    }

    public final void logout() {
        // clearTokens runs right after sendRequest without waiting for or checking the response,
        // whose callback ignores it anyway.
        RequestManager2.INSTANCE.sendRequest(LogoutResponse.class, new LogoutRequestModel(), LogoutCallback.INSTANCE);
        SessionStore.INSTANCE.clearTokens();
    }

    public final String getAccountId() {
        return SessionStore.INSTANCE.getUssValue();
    }

    public final String getAccountToken() {
        return SessionStore.INSTANCE.getStokenValue();
    }

    public final boolean isInitialized() {
        return passUIConfig != null && application != null;
    }

    public final String getSavedLoginPhone() {
        return SharedPrefHelper.Companion.getString("login_user_phone", "");
    }

}
