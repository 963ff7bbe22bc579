/*
 * Process-wide holder of the current user info, cached as JSON in the app's work preferences under
 * "UserInfo". refreshUserInfo loads it over the network through UserInfoLoadCallback, which saves
 * it and notifies the listeners kept here. An EventBus event of type 101 clears it.
 */
package com.evrario.workservice.manager;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.evrario.network.RequestManager2;
import com.evrario.workservice.SfApplication;
import com.evrario.workservice.event.EventBean;
import com.evrario.workservice.event.EventBusHelper;
import com.evrario.workservice.model.UserInfoModel;
import com.evrario.workservice.network.task.UserInfoTask;
import com.evrario.workservice.pass.SessionManager;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class UserInfoManager {
    public static final UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoManager() {
    }

    static {
        // Static parts run in textual order, so this block runs before the listeners initializer
        // and must not use it; userInfo has no initializer, so the value loaded here survives.
        // persistEnabled is still false, so the loaded value is not written back, and a missing
        // entry gives a null string, which Gson maps to null.
        UserInfoManager.INSTANCE.saveUserInfo(new Gson().fromJson(UserInfoManager.INSTANCE.getPrefs().getString("UserInfo", (String) null), UserInfoModel.class));
        EventBusHelper.INSTANCE.register(UserInfoManager.INSTANCE);
        UserInfoManager.persistEnabled = true;
    }

    private static UserInfoModel userInfo;
    private static final ArrayList<Function2<? super Boolean, ? super Boolean, Unit>> listeners = new ArrayList<>();
    /** 初始化读取完成前不回写缓存 */
    private static boolean persistEnabled;

    public final UserInfoModel getUserInfo() {
        return userInfo;
    }

    private final void saveUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
        if (persistEnabled) {
            getPrefs().edit().putString("UserInfo", new Gson().toJson(this.userInfo, UserInfoModel.class)).apply();
        }
    }

    private final SharedPreferences getPrefs() {
        return SfApplication.Companion.getInstance().getWorkPrefs();
    }

    public final void refreshUserInfo(Function2<? super Boolean, ? super Boolean, Unit> listener) {
        if (!SessionManager.INSTANCE.isLoggedIn()) {
            if (listener != null) {
                // Logged-out callers get (false, true) at once and no request is made.
                listener.invoke(false, true);
            }
            return;
        }
        RequestManager2.instance.findHolder(SfApplication.Companion.getInstance()).execute(new UserInfoTask.Parameters(), UserInfoTask.class, new UserInfoLoadCallback(listener));
    }

    public final void addListener(Function2<? super Boolean, ? super Boolean, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // Duplicates are ignored, so each listener is called once per load.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(Function2<? super Boolean, ? super Boolean, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public static final void setUserInfo(UserInfoManager userInfoManager, UserInfoModel userInfoModel) {
        userInfoManager.saveUserInfo(userInfoModel);
    }

    /**
     * Returns the live list itself, which the load callback iterates.
     */
    public static final ArrayList getListeners(UserInfoManager userInfoManager) {
        return listeners;
    }

    @Subscribe
    public final void onReceiveMessage(EventBean event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (event.getType() == 101) {
            // Saving null also persists while persistEnabled is true, so the cached entry is
            // overwritten as well.
            saveUserInfo(null);
        }
    }
}
