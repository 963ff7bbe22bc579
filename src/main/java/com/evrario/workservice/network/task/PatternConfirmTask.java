/*
 * Carries two optional, changeable strings, work_mode and apply_id, for a confirm request whose
 * response body is typed only as Object. getPath does not depend on either field.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PatternConfirmTask extends BaseTask<PatternConfirmTask.Parameters, BaseResponseModel<Object>> {

    public static final class Parameters extends BaseRequestData {
        private String work_mode;
        private String apply_id;

        public Parameters() {
            // Mask 3 sets bits 1 and 2, so both arguments become null and the object starts with
            // no work mode and no apply id.
            this(null, null, 3, null);
        }

        /**
         * Neither argument is checked, so null values are stored as they are.
         */
        public Parameters(String work_mode, String apply_id) {
            this.work_mode = work_mode;
            this.apply_id = apply_id;
        }

        // Fills in the default for each argument whose bit is set in mask.
        public Parameters(String work_mode, String apply_id, int mask, DefaultConstructorMarker marker) {
            // Bit 1 maps to work_mode and bit 2 to apply_id. For example, mask 2 keeps the given
            // work_mode and sets apply_id to null.
            this((mask & 1) != 0 ? (String) null : work_mode, (mask & 2) != 0 ? (String) null : apply_id);
        }

        public final String getApply_id() {
            return this.apply_id;
        }

        public final String getWork_mode() {
            return this.work_mode;
        }

        @Override
        public String getPath() {
            return "/ui/app/confirmworkmode";
        }

        public final void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }

        public final void setWork_mode(String work_mode) {
            this.work_mode = work_mode;
        }
    }
}
