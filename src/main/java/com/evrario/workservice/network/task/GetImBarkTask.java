/*
 * Requests /ui/app/imbarkinfo with only the common fields and reads the result as ImBarkInfoModel.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.ImBarkInfoModel;

public final class GetImBarkTask extends BaseTask<GetImBarkTask.Parameters, BaseResponseModel<ImBarkInfoModel>> {
    public final static class Parameters extends BaseRequestData{
        @Override
        public String getPath() {
            return "/ui/app/imbarkinfo";
        }
    }
}
