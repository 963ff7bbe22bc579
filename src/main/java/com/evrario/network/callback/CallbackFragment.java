/*
 * Lets a caller attach one action that runs every time this fragment's view is destroyed; a later
 * setDestroyCallback replaces the earlier action.
 */
package com.evrario.network.callback;

import android.support.v4.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackFragment extends Fragment {
    private Function0<Unit> destroyCallback;

    public final void setDestroyCallback(Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "onDestroyCallback");
        destroyCallback = callback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without a callback set, view teardown does nothing extra.
        Function0<Unit> callback = destroyCallback;
        if (callback != null) {
            callback.invoke();
        }
    }
}
