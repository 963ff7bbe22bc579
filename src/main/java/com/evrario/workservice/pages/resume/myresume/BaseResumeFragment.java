/*
 * Warns before a resume-editing page is left with unsaved input. The fragment is on the event bus
 * from onViewCreated until onDestroyView, and an EventBean of type 105 sets hasUnsavedInput. The
 * back press (onBackPressed) and the title bar's left button both call getLoadingCount. When the
 * flag is set, that method shows a confirmation dialog and returns true; otherwise it returns
 * false and navigation goes ahead. Child views are found through a map cache that is emptied when
 * the view is destroyed.
 */
package com.evrario.workservice.pages.resume.myresume;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.evrario.lib_dialog.ButtonMessage;
import com.evrario.lib_dialog.ButtonStatus;
import com.evrario.lib_dialog.DialogManager;
import com.evrario.workservice.base.BaseTitleFragment;
import com.evrario.workservice.event.EventBean;
import com.evrario.workservice.event.EventBusHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseResumeFragment extends BaseTitleFragment {

    /**
     * Maps a boxed view id to the View found under getView(). A null result is stored too, but it
     * reads as a miss and is searched again.
     */
    private HashMap cachedViews;

    @Override
    public View findViewCached(int resId) {
        if (cachedViews == null) cachedViews = new HashMap();
        View cachedView = (View) cachedViews.get(resId);
        if (cachedView == null) {
            View view = getView();
            // Before the view exists or after it is gone there is nothing to search, so null is
            // returned and nothing is cached.
            if (view == null) return null;
            cachedView = view.findViewById(resId);
            cachedViews.put(resId, cachedView);
        }
        return cachedView;
    }

    @Override
    public boolean onBackPressed() {
        return getLoadingCount();
    }

    @Override
    public void clearViewCache() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register call in onViewCreated. Clearing the cache
        // afterward stops ids from resolving to views of the destroyed hierarchy once a new view
        // is created.
        EventBusHelper.INSTANCE.unregister(this);
        super.onDestroyView();
        clearViewCache();
    }

    @Subscribe
    public final void onEvent(@NotNull EventBean event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Other event types are ignored, and nothing in this class sets the flag back to false.
        if (event.getType() == 105) {
            hasUnsavedInput = true;
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.INSTANCE.register(this);
        getTitleView().setLeftClickListener(new Function0<Unit>() {

            @Override
            public Unit invoke() {
                // When the dialog was shown, navigation is left to its confirm button, which
                // dismisses the dialog and then calls navigateBack.
                if (!getLoadingCount()) {
                    navigateBack();
                }
                return Unit.INSTANCE;
            }
        });
    }

    private boolean hasUnsavedInput = false;

    public final boolean getLoadingCount() {
        if (hasUnsavedInput) {
            DialogManager.instance
                    .createDialogBuilder(getSupportActivity())
                    .title("当前所填信息未保存")
                    .content("返回后当前所填信息将清空，确认返回上一页?")
                    .addButton(new ButtonMessage("取消", ButtonStatus.BlackStatus.instance, DismissDialogAction.instance))
                    .addButton(new ButtonMessage("返回上一页", ButtonStatus.ThemeStatus.instance, new Function1<DialogFragment, Unit>() {
                        @Override
                        public Unit invoke(DialogFragment dialog) {
                            Intrinsics.checkParameterIsNotNull(dialog, "dialog");
                            dialog.dismiss();
                            BaseResumeFragment.this.navigateBack();
                            return Unit.INSTANCE;
                        }
                    }))
                    .build()
                    .show();
            return true;
        }
        return false;
    }
}
