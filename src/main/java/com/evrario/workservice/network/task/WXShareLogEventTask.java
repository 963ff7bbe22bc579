/*
 * Parameters declares no fields, only a constant path. The response is typed as BannerData, even
 * though Parameters adds nothing of its own.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.BannerData;

public final class WXShareLogEventTask extends BaseTask<WXShareLogEventTask.Parameters, BaseResponseModel<BannerData>> {
    public static final class Parameters extends BaseRequestData {
        @Override
        public String getPath() {
            return "/ui/app/sharecallback";
        }
    }
}
