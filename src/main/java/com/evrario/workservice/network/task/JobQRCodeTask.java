/*
 * Requests /ui/app/jobqrcode for one job in a given city and district, and reads the result as
 * JobQRCode. The city is passed in explicitly and is held in this class's own field, not the one
 * BaseRequestData fills from CacheManager.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.model.JobQRCode;

public final class JobQRCodeTask extends BaseTask<JobQRCodeTask.Parameters, BaseResponseModel<JobQRCode>> {
    public static final class Parameters extends BaseRequestData {

        private final String job_id;

        /**
         * This city_id hides the private field of the same name in BaseRequestData. That field
         * still receives the CacheManager value, but the overridden getter and setter below use
         * only this one.
         */
        private String city_id;

        private final String district_id;

        public Parameters(String job_id,
                          String city_id,
                          String district_id) {
            // All three values must be non-null. Empty strings pass the checks and are sent as
            // given.
            Intrinsics.checkParameterIsNotNull(job_id, "job_id");
            Intrinsics.checkParameterIsNotNull(city_id, "city_id");
            Intrinsics.checkParameterIsNotNull(district_id, "district_id");
            this.job_id = job_id;
            this.city_id = city_id;
            this.district_id = district_id;
        }

        /**
         * Returns the city given to the constructor or to the setter, never the cached city.
         * Without this override, getCity_id would return the CacheManager value.
         */
        @Override
        public String getCity_id() {
            return city_id;
        }

        @Override
        public void setCity_id(String city_id) {
            Intrinsics.checkParameterIsNotNull(city_id, "<set-?>");
            this.city_id = city_id;
        }

        @Override
        public String getPath() {
            return "/ui/app/jobqrcode";
        }

        public final String getJob_id() {
            return job_id;
        }

        public final String getDistrict_id() {
            return district_id;
        }
    }
}
