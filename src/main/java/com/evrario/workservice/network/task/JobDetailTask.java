/*
 * Requests /ui/app/jobdetail for one job_id and reads the result as JobDetailModel.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.model.JobDetailModel;

public final class JobDetailTask extends BaseTask<JobDetailTask.Parameters, BaseResponseModel<JobDetailModel>> {
    public static final class Parameters extends BaseRequestData {
        private final String job_id;

        /**
         * job_id must be non-null. The field is final and has no setter, so another job needs a
         * new Parameters object.
         */
        public Parameters(String job_id) {
            Intrinsics.checkParameterIsNotNull(job_id, "job_id");
            this.job_id = job_id;
        }

        @Override
        public String getPath() {
            return "/ui/app/jobdetail";
        }

        public final String getJob_id() {
            return job_id;
        }
    }
}
