/*
 * Requests /ui/app/employeeinfo with only the common fields and reads the result as
 * StaffInfoModel.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.StaffInfoModel;

public final class GetStaffInfoTask extends BaseTask<GetStaffInfoTask.Parameters, BaseResponseModel<StaffInfoModel>> {
    public static final class Parameters extends BaseRequestData {
        @Override
        public String getPath() {
            return "/ui/app/employeeinfo";
        }
    }
}
