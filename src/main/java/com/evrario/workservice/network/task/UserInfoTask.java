/*
 * Parameters declares no fields, only a constant path, and the task expects a UserInfoModel back.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.UserInfoModel;

public final class UserInfoTask extends BaseTask<UserInfoTask.Parameters, BaseResponseModel<UserInfoModel>> {
    public static final class Parameters extends BaseRequestData {
        @Override
        public String getPath() {
            return "/ui/app/userinfo";
        }
    }
}
