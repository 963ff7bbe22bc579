/*
 * Handles the finished OpinionInfoTask started by CacheManager.fetchHomeOption. A response with
 * error number 0 and data is stored through CacheManager.saveHomeOption; anything else shows a
 * notice toast. The caller's callback runs last in both cases.
 */
package com.evrario.workservice.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.evrario.toast.DialogConfig;
import com.evrario.toast.NoticeDialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.model.HomeInfoModel;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.task.OpinionInfoTask;

final class HomeOptionCallback extends Lambda<Unit> implements Function1<OpinionInfoTask, Unit> {
    /**
     * The caller's callback, which may be null; in that case only the caching or the toast
     * happens.
     */
    final Function1 $callback;

    HomeOptionCallback(Function1 callback) {
        super(1);
        this.$callback = callback;
    }

    @Override
    public Unit invoke(OpinionInfoTask opinionInfoTask) {
        onHomeOptionResponse(opinionInfoTask);
        return Unit.INSTANCE;
    }

    public final void onHomeOptionResponse(OpinionInfoTask opinionInfoTask) {
        String errMsg;
        Intrinsics.checkParameterIsNotNull(opinionInfoTask, "task");
        BaseResponseModel<HomeInfoModel> response = opinionInfoTask.getResponse();
        boolean saved = false;
        // Success needs a non-null response, error number 0 and non-null data. A response with
        // number 0 but no data still takes the toast path.
        if (response != null && response.getErrNo() == 0) {
            BaseResponseModel<HomeInfoModel> checkedResponse = opinionInfoTask.getResponse();
            if ((checkedResponse != null ? checkedResponse.getData() : null) != null) {
                CacheManager cacheManager = CacheManager.INSTANCE;
                BaseResponseModel<HomeInfoModel> savedResponse = opinionInfoTask.getResponse();
                HomeInfoModel data = savedResponse != null ? savedResponse.getData() : null;
                if (data == null) {
                    Intrinsics.throwNpe();
                }
                cacheManager.saveHomeOption(data);
                saved = true;
            }
        }
        if (!saved) {
            ToastUtils toastUtils = ToastUtils.INSTANCE;
            DialogConfig config = new NoticeDialogConfig();
            StringBuilder append = new StringBuilder().append("配置");
            BaseResponseModel<HomeInfoModel> failedResponse = opinionInfoTask.getResponse();
            // The message is the fixed prefix followed by the server's error message, or by a
            // fixed network-failure text when there is no response or no message.
            ToastUtils.showToast$default(toastUtils, config, append.append((failedResponse == null || (errMsg = failedResponse.getErrMsg()) == null) ? "网络请求失败" : errMsg).toString(), 0, 4, null);
        }
        // Runs after saving, so the callback can read the fresh options through
        // CacheManager.getHomeOption.
        Function1 callback = this.$callback;
        if (callback != null) {
            callback.invoke(opinionInfoTask);
        }
    }
}
