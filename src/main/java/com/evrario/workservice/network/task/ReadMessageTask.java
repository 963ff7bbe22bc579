/*
 * Carries one message_id for a request whose response body is an untyped Object.
 */
package com.evrario.workservice.network.task;

public final class ReadMessageTask extends BaseTask<ReadMessageTask.Parameters, BaseResponseModel<Object>> {
    public static final class Parameters extends BaseRequestData {
        private final String message_id;

        /**
         * The id is final, has no setter and is not checked, so a null id stays null for the
         * object's whole lifetime.
         */
        public Parameters(String message_id) {
            this.message_id = message_id;
        }

        public final String getMessage_id() {
            return this.message_id;
        }

        @Override
        public String getPath() {
            return "/ui/app/messageread";
        }
    }
}
