/*
 * Sends an upgrade check request and turns the reply into one of two callbacks. fetchUpgrade
 * builds a request model with the platform fixed to "android" and hands it, with the
 * UpgradeRequester class, to RequestExecutor. The executor later invokes UpgradeCallback with the
 * finished requester. The callback records the reply's server time in Clock. It then calls the
 * success function only when the reply parsed, its errno is 0 and its data is present; any other
 * outcome goes to the failure function.
 */
package com.evrario.upgrade.network;

import android.util.Log;

import com.evrario.upgrade.clock.Clock;
import com.evrario.upgrade.network.model.NetResponse;
import com.evrario.upgrade.network.model.UpgradeRequestModel;
import com.evrario.upgrade.network.model.UpgradeResponseModel;
import com.evrario.upgrade.network.request.RequestExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UpgradeApi {

    public static final UpgradeApi INSTANCE = new UpgradeApi();

    private UpgradeApi() {

    }

    public void fetchUpgrade(String project, String cuid, String version, Function1<? super UpgradeResponseModel, Unit> requestFinishFun,
                             Function1<? super String, Unit> requestFailFun) {
        Intrinsics.checkParameterIsNotNull(project, "project");
        Intrinsics.checkParameterIsNotNull(cuid, "cuid");
        Intrinsics.checkParameterIsNotNull(version, "version");
        Intrinsics.checkParameterIsNotNull(requestFinishFun, "requestFinishFun");
        Intrinsics.checkParameterIsNotNull(requestFailFun, "requestFailFun");
        // The caller's two functions are wrapped because the executor delivers the requester
        // object itself, not the parsed model. The wrapper unpacks the model before choosing a
        // callback.
        RequestExecutor.INSTANCE.execute(UpgradeRequester.class, new UpgradeRequestModel(project, "android", cuid, version),
                new UpgradeCallback(requestFinishFun, requestFailFun));
    }

    final class UpgradeCallback extends Lambda implements Function1 {
        final Function1 requestFinishFun;
        final Function1 requestFailFun;

        UpgradeCallback(Function1 requestFinishFun, Function1 requestFailFun) {
            super(1);
            this.requestFinishFun = requestFinishFun;
            this.requestFailFun = requestFailFun;
        }

        @Override
        public Object invoke(Object argument) {
            this.onResponse((UpgradeRequester) argument);
            return Unit.INSTANCE;
        }

        public final void onResponse(UpgradeRequester response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            NetResponse<UpgradeResponseModel> netResponse = response.getResponse();
            if (netResponse != null) {
                UpgradeResponseModel jsonData = netResponse.getJsonData();
                if (jsonData != null) {
                    // The server time is stored before errno is checked, so an error reply also
                    // updates Clock.
                    Clock.INSTANCE.setFrozenTime(jsonData.getSt());
                    if (jsonData.getErrno() != 0) {
                        Log.e("data", String.valueOf(jsonData.getData()));
                        requestFailFun.invoke(jsonData.getErrmsg());
                        return;
                    }
                    if (jsonData.getData() == null) {
                        Log.e("data", String.valueOf(jsonData.getData()));
                        requestFailFun.invoke(jsonData.getErrmsg());
                        return;
                    }
                    requestFinishFun.invoke(jsonData);
                    return;
                }
            }
            // This is reached when either the network response or its parsed JSON is null. The
            // failure function then gets this fixed message instead of a server errmsg.
            requestFailFun.invoke("返回数据为空");
        }
    }


}
