/*
 * Parameters declares no fields of its own, only a fixed path, and the task expects a PatternModel
 * in its response.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.PatternModel;

public final class PatternTask extends BaseTask<PatternTask.Parameters, BaseResponseModel<PatternModel>> {

    public static final class Parameters extends BaseRequestData {
        public Parameters() {
        }

        @Override
        public String getPath() {
            return "/ui/app/userworkmode";
        }
    }
}
