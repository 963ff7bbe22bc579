/*
 * Handles a finished user-info request. The load counts as a success only when the response
 * exists, has error number 0 and carries data. On success it stores that data in UserInfoManager,
 * then reports the result to every registered listener and to the requesting one.
 */
package com.evrario.workservice.manager;

import com.evrario.workservice.model.UserInfoModel;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.task.UserInfoTask;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UserInfoLoadCallback extends Lambda<Unit> implements Function1<UserInfoTask, Unit> {
    final Function2 listener;

    UserInfoLoadCallback(Function2 listener) {
        super(1);
        this.listener = listener;
    }

    public final void onUserInfoLoaded(UserInfoTask task) {
        boolean success;
        UserInfoModel userInfoModel = null;
        Intrinsics.checkParameterIsNotNull(task, "task");
        BaseResponseModel baseResponseModel = task.getResponse();
        if (baseResponseModel != null && baseResponseModel.getErrNo() == 0) {
            BaseResponseModel dataResponse = task.getResponse();
            success = (dataResponse != null ? (UserInfoModel) dataResponse.getData() : null) != null;
        } else {
            success = false;
        }
        if (success) {
            UserInfoManager userInfoManager = UserInfoManager.INSTANCE;
            BaseResponseModel savedResponse = task.getResponse();
            if (savedResponse != null) {
                userInfoModel = (UserInfoModel) savedResponse.getData();
            }
            UserInfoManager.setUserInfo(userInfoManager, userInfoModel);
        }
        // the caller's own listener is told that the call came from it
        boolean consumed = false;
        for (Function2 it : (ArrayList<Function2>) UserInfoManager.getListeners(UserInfoManager.INSTANCE)) {
            boolean consume = false;
            if (it == this.listener) {
                consumed = true;
                consume = true;
            }
            it.invoke(success, Boolean.valueOf(consume));
        }
        // Example: with registered listeners A and B and a request made with B, A gets (success,
        // false) and B gets (success, true). With a request made by unregistered C, both A and B
        // get false and C is called here with true; a null listener gets no extra call.
        if (!consumed && this.listener != null) {
            this.listener.invoke(success, true);
        }
    }

    @Override
    public Unit invoke(UserInfoTask userInfoTask) {
        onUserInfoLoaded(userInfoTask);
        return Unit.INSTANCE;
    }
}
