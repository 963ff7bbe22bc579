/*
 * Requests /ui/app/contractlist with only the common fields and reads the result as a list of
 * ContractModel.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.ContractModel;

import java.util.ArrayList;

public final class ContractTask extends BaseTask<ContractTask.Parameters, BaseResponseModel<ArrayList<ContractModel>>> {
    public static final class Parameters extends BaseRequestData {
        @Override
        public String getPath() {
            return "/ui/app/contractlist";
        }
    }
}
