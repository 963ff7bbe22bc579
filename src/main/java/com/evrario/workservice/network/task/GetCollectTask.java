/*
 * Requests /ui/app/favoritelist with only the common fields and reads the result as CollectList.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.CollectList;

public final class GetCollectTask extends BaseTask<GetCollectTask.Parameters, BaseResponseModel<CollectList>> {
    public static final class Parameters extends BaseRequestData {
        @Override
        public String getPath() {
            return "/ui/app/favoritelist";
        }
    }
}
