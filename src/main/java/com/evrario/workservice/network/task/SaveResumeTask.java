/*
 * Pairs SaveResumeParameters with a response that carries a SaveResumeResponseModel.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.SaveResumeResponseModel;

public final class SaveResumeTask extends BaseTask<SaveResumeParameters, BaseResponseModel<SaveResumeResponseModel>> {
}
