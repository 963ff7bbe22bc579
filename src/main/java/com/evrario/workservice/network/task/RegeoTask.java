package com.evrario.workservice.network.task;

import b.d.b.m;

import com.evrario.workservice.model.CityInfoModel;

public final class RegeoTask extends BaseTask<RegeoTask.Parameters, BaseResponseModel<CityInfoModel>> {
    /**
     * Coordinates are stored as the strings given. Nothing here parses them or checks their range.
     */
    public static final class Parameters extends BaseRequestData {
        private String lat;
        private String lng;

        public Parameters(String lat, String lng) {
            m.b(lat, "lat");
            m.b(lng, "lng");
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

        @Override
        public void setLat(String lat) {
            m.b(lat, "<set-?>");
            this.lat = lat;
        }

        @Override
        public void setLng(String lng) {
            m.b(lng, "<set-?>");
            this.lng = lng;
        }
    }
}
