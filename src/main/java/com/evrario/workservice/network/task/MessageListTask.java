/*
 * Holds the query for a paged list of messages. Parameters keeps a page number that can be changed
 * and a page size fixed at construction, reports a constant path, and the task expects a
 * MessageListModel wrapped in BaseResponseModel.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MessageListTask extends BaseTask<MessageListTask.Parameters, BaseResponseModel<MessageListModel>> {
    public static final class Parameters extends BaseRequestData {
        /**
         * This field is not final, so setPage_no can move one Parameters object to the next page
         * without building a new one.
         */
        private int page_no;
        private final String page_size;

        public Parameters(int page_no, String page_size) {
            // A null page_size is rejected here, before any field is set.
            Intrinsics.checkParameterIsNotNull(page_size, "page_size");
            this.page_no = page_no;
            this.page_size = page_size;
        }

        // Fills in the default for each argument whose bit is set in mask.
        public Parameters(int page_no, String page_size, int mask, DefaultConstructorMarker marker) {
            // Only bit 2 is read. With mask 2, page_size becomes "10" whatever string was passed,
            // while page_no is always kept as given.
            this(page_no, (mask & 2) != 0 ? "10" : page_size);
        }

        public final int getPage_no() {
            return this.page_no;
        }

        public final String getPage_size() {
            return this.page_size;
        }

        @Override
        public String getPath() {
            return "/ui/app/messagelist";
        }

        public final void setPage_no(int page_no) {
            this.page_no = page_no;
        }
    }
}
