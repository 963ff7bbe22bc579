/*
 * Request data made of a transfer string and an apply_id, answered with an ArrayList of
 * PatternListModel inside BaseResponseModel. Both fields can be changed through setters and are
 * never checked for null.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.PatternListModel;

import java.util.ArrayList;

public final class PatternListTask extends BaseTask<PatternListTask.Parameters, BaseResponseModel<ArrayList<PatternListModel>>> {

    public static final class Parameters extends BaseRequestData {
        private String transfer;
        private String apply_id;

        /**
         * The order is transfer first, then apply_id. Both are plain strings, so swapped arguments
         * still compile.
         */
        public Parameters(String transfer, String apply_id) {
            this.transfer = transfer;
            this.apply_id = apply_id;
        }

        public final String getApply_id() {
            return this.apply_id;
        }

        @Override
        public String getPath() {
            return "/ui/app/workmodelist";
        }

        public final String getTransfer() {
            return this.transfer;
        }

        public final void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }

        public final void setTransfer(String transfer) {
            this.transfer = transfer;
        }
    }
}
