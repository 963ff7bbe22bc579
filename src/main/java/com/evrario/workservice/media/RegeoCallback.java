/*
 * Receives the finished RegeoTask started by CacheManager.reverseGeocode, stores the response's
 * city as CacheManager's current city, and then forwards the task to the caller's optional
 * callback.
 */
package com.evrario.workservice.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.evrario.workservice.model.CityInfoModel;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.task.RegeoTask;

final class RegeoCallback extends Lambda<Unit> implements Function1<RegeoTask, Unit> {
    final Function1 $callback;

    RegeoCallback(Function1 callback) {
        super(1);
        this.$callback = callback;
    }

    @Override
    public Unit invoke(RegeoTask regeoTask) {
        onRegeoResponse(regeoTask);
        return Unit.INSTANCE;
    }

    public final void onRegeoResponse(RegeoTask regeoTask) {
        Intrinsics.checkParameterIsNotNull(regeoTask, "it");
        CacheManager cacheManager = CacheManager.INSTANCE;
        BaseResponseModel<CityInfoModel> response = regeoTask.getResponse();
        // A missing response or missing data sets the current city to null, clearing any earlier
        // value. This happens before the callback runs, so the callback sees the updated state.
        cacheManager.setCurrentCity(response != null ? response.getData() : null);
        Function1 callback = this.$callback;
        if (callback != null) {
            callback.invoke(regeoTask);
        }
    }
}
