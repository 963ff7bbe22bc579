/*
 * Requests the banner list: the parameters add only the path /ui/app/bannerlist to the common
 * fields, and the result is read as BannerData.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.BannerData;

public final class BannerTask extends BaseTask<BannerTask.Parameters, BaseResponseModel<BannerData>> {
    public static final class Parameters extends BaseRequestData {
        @Override
        public String getPath() {
            return "/ui/app/bannerlist";
        }
    }
}
