/*
 * Holds work_mode and apply_id for a detail request answered with a PatternModel. There is no
 * defaulting constructor, so callers pass both values, and null is allowed.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.PatternModel;

public final class PatternDetailTask extends BaseTask<PatternDetailTask.Parameters, BaseResponseModel<PatternModel>> {

    public static final class Parameters extends BaseRequestData {
        private String work_mode;
        private String apply_id;

        /**
         * Nothing is checked for null, and both fields can still be replaced through the setters
         * after construction.
         */
        public Parameters(String work_mode, String apply_id) {
            this.work_mode = work_mode;
            this.apply_id = apply_id;
        }

        public final String getApply_id() {
            return this.apply_id;
        }

        public final String getWork_mode() {
            return this.work_mode;
        }

        /**
         * The path is constant whatever the two fields hold.
         */
        @Override
        public String getPath() {
            return "/ui/app/workmodedetail";
        }

        public final void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }

        public final void setWork_mode(String work_mode) {
            this.work_mode = work_mode;
        }
    }
}
