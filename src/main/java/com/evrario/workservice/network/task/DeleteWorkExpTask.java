/*
 * Calls /ui/app/deleteworkexp for one work_no and reads the result as an untyped Object.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteWorkExpTask extends BaseTask<DeleteWorkExpTask.Parameters, BaseResponseModel<Object>> {
    public static final class Parameters extends BaseRequestData {

        private final String work_no;

        /**
         * work_no must be non-null. It is final, with no setter, so each deletion needs a new
         * Parameters object.
         */
        public Parameters(String work_no) {
            Intrinsics.checkParameterIsNotNull(work_no, "work_no");
            this.work_no = work_no;
        }

        @Override
        public String getPath() {
            return "/ui/app/deleteworkexp";
        }

        public final String getWork_no() {
            return work_no;
        }
    }
}
