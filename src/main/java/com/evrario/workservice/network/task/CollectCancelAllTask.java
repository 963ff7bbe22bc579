/*
 * Calls /ui/app/clearfavorite with only the common fields, and reads the result as an untyped
 * Object.
 */
package com.evrario.workservice.network.task;

public final class CollectCancelAllTask extends BaseTask<CollectCancelAllTask.Parameters, BaseResponseModel<Object>> {
    public static final class Parameters extends BaseRequestData {
        @Override
        public String getPath() {
            return "/ui/app/clearfavorite";
        }
    }
}
