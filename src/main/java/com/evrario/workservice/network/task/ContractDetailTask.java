/*
 * Requests /ui/app/contractdetail for one contract_no and reads the result as ContractDetailModel.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.model.ContractDetailModel;

public final class ContractDetailTask extends BaseTask<ContractDetailTask.Parameters, BaseResponseModel<ContractDetailModel>> {
    public static final class Parameters extends BaseRequestData {
        private String contract_no;

        /**
         * contract_no must be non-null, both here and in setContract_no. An empty string is
         * accepted and sent, because no other validation is made.
         */
        public Parameters(String contract_no) {
            Intrinsics.checkParameterIsNotNull(contract_no, "contract_no");
            this.contract_no = contract_no;
        }

        @Override
        public String getPath() {
            return "/ui/app/contractdetail";
        }

        public final String getContract_no() {
            return contract_no;
        }

        public final void setContract_no(String contract_no) {
            Intrinsics.checkParameterIsNotNull(contract_no, "<set-?>");
            this.contract_no = contract_no;
        }
    }
}
