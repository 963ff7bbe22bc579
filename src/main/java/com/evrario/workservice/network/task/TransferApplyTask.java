/*
 * Request data with one optional, changeable transfer_mode, answered with a TransferSuccessModel.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.evrario.workservice.model.TransferSuccessModel;

public final class TransferApplyTask extends BaseTask<TransferApplyTask.Parameters, BaseResponseModel<TransferSuccessModel>> {

    public static final class Parameters extends BaseRequestData {
        private String transfer_mode;

        public Parameters() {
            // Mask 1 sets the only argument to null, so this form starts with no transfer mode,
            // which setTransfer_mode can fill in later.
            this(null, 1, null);
        }

        public Parameters(String transfer_mode) {
            this.transfer_mode = transfer_mode;
        }

        // Fills in the default for each argument whose bit is set in mask.
        public Parameters(String transfer_mode, int mask, DefaultConstructorMarker marker) {
            // Only bit 1 is read, and any other bits in mask have no effect.
            this((mask & 1) != 0 ? (String) null : transfer_mode);
        }

        public final String getTransfer_mode() {
            return this.transfer_mode;
        }

        @Override
        public String getPath() {
            return "/ui/app/transferapply";
        }

        public final void setTransfer_mode(String transfer_mode) {
            this.transfer_mode = transfer_mode;
        }
    }
}
