/*
 * Requests one page of /ui/app/myreward, filtered by status, and reads the result as CouponData.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.CouponData;

public final class CouponTask extends BaseTask<CouponTask.Parameters, BaseResponseModel<CouponData>> {
    public static final class Parameters extends BaseRequestData {
        private final int page_no;
        private final int page_size;
        private final int status;

        /**
         * The three ints are stored as given: zero or negative page numbers, sizes and status
         * values are not checked before sending.
         */
        public Parameters(int page_no, int page_size, int status) {
            this.page_no = page_no;
            this.page_size = page_size;
            this.status = status;
        }

        @Override
        public String getPath() {
            return "/ui/app/myreward";
        }

        public final int getPage_no() {
            return page_no;
        }

        public final int getPage_size() {
            return page_size;
        }

        public final int getStatus() {
            return status;
        }
    }
}
