/*
 * Task that sends BeforeApplySaveParameters and reads the result as SaveResumeResponseModel.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.SaveResumeResponseModel;

public final class BeforeApplySaveResumeTask extends BaseTask<BeforeApplySaveParameters, BaseResponseModel<SaveResumeResponseModel>> {
}
