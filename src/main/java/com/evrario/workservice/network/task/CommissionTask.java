/*
 * Requests /ui/app/commission for one month string and reads the result as CommissionModel.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.model.CommissionModel;

public final class CommissionTask extends BaseTask<CommissionTask.Parameters, BaseResponseModel<CommissionModel>> {
    public static final class Parameters extends BaseRequestData {
        private String month;

        /**
         * month must be non-null, both here and in the setter. Its format is not checked, so any
         * string is sent as given.
         */
        public Parameters(String month) {
            Intrinsics.checkParameterIsNotNull(month, "month");
            this.month = month;
        }

        @Override
        public String getPath() {
            return "/ui/app/commission";
        }

        public final String getMonth() {
            return month;
        }

        public final void setMonth(String month) {
            Intrinsics.checkParameterIsNotNull(month, "<set-?>");
            this.month = month;
        }
    }
}
