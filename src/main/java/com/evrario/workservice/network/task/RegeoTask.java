/*
 * Sends a latitude and longitude as strings and expects a CityInfoModel back. Its accessors carry
 * @Override, so BaseRequestData itself declares getLat, getLng, setLat and setLng, and this class
 * supplies their storage.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.model.CityInfoModel;

public final class RegeoTask extends BaseTask<RegeoTask.Parameters, BaseResponseModel<CityInfoModel>> {
    public static final class Parameters extends BaseRequestData {
        private String lat;
        private String lng;

        public Parameters(String lat, String lng) {
            // Both coordinates are checked before either one is assigned.
            Intrinsics.checkParameterIsNotNull(lat, "lat");
            Intrinsics.checkParameterIsNotNull(lng, "lng");
            this.lat = lat;
            this.lng = lng;
        }

        @Override
        public String getLat() {
            return this.lat;
        }

        @Override
        public String getLng() {
            return this.lng;
        }

        @Override
        public String getPath() {
            return "/ui/app/regeo";
        }

        /**
         * The setters reject null just as the constructor does, so lat and lng stay non-null after
         * construction.
         */
        @Override
        public void setLat(String lat) {
            Intrinsics.checkParameterIsNotNull(lat, "<set-?>");
            this.lat = lat;
        }

        @Override
        public void setLng(String lng) {
            Intrinsics.checkParameterIsNotNull(lng, "<set-?>");
            this.lng = lng;
        }
    }
}
