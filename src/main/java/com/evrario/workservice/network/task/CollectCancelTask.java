/*
 * Calls /ui/app/cancelfavorite for one job_id and reads the result as an untyped Object.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.Intrinsics;

public final class CollectCancelTask extends BaseTask<CollectCancelTask.Parameters, BaseResponseModel<Object>> {
    public static final class Parameters extends BaseRequestData {
        private String job_id;

        /**
         * job_id must be non-null here and in the setter. An empty string passes the check and is
         * sent as given.
         */
        public Parameters(String job_id) {
            Intrinsics.checkParameterIsNotNull(job_id, "job_id");
            this.job_id = job_id;
        }

        @Override
        public String getPath() {
            return "/ui/app/cancelfavorite";
        }

        public final String getJob_id() {
            return job_id;
        }

        public final void setJob_id(String job_id) {
            Intrinsics.checkParameterIsNotNull(job_id, "<set-?>");
            this.job_id = job_id;
        }
    }
}
