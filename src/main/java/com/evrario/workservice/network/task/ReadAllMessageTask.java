/*
 * Parameters declares no fields and only overrides the path. The response body is typed as a plain
 * Object.
 */
package com.evrario.workservice.network.task;

public final class ReadAllMessageTask extends BaseTask<ReadAllMessageTask.Parameters, BaseResponseModel<Object>> {
    public static final class Parameters extends BaseRequestData {
        public Parameters() {
        }

        @Override
        public String getPath() {
            return "/ui/app/messagereadall";
        }
    }
}
