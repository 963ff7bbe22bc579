/*
 * Requests /ui/app/getkingposition with only the common fields and reads the result as
 * KingPositionModel.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.KingPositionModel;

public final class KingPositionTask extends BaseTask<KingPositionTask.Parameters, BaseResponseModel<KingPositionModel>> {
    public static final class Parameters extends BaseRequestData {
        @Override
        public String getPath() {
            return "/ui/app/getkingposition";
        }
    }
}
