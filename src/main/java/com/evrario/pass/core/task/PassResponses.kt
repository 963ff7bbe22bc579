package com.evrario.pass.core.task

import com.evrario.pass.core.model.request.GetSmsRequestModel
import com.evrario.pass.core.model.request.LoginPasswordRequestModel
import com.evrario.pass.core.model.request.LogoutRequestModel
import com.evrario.pass.core.model.request.ResetPasswordRequestModel
import com.evrario.pass.core.model.request.SetPasswordRequestModel
import com.evrario.pass.core.model.request.ValidateVCodeRequestModel
import com.evrario.pass.core.model.response.BaseResponseModel
import com.evrario.pass.core.model.response.GetSmsTaskModel
import com.evrario.pass.core.model.response.PassAccountModel
import com.evrario.pass.core.model.response.ValidateVcodeTaskModel
import com.evrario.pass.core.net.BaseNetRequest

// Pass request tasks (see also core.task). The type arguments name the request model a task posts
// and the reply envelope (with its data model) that BaseNetRequest reads the answer into.

class LoginPasswordTask : BaseNetRequest<LoginPasswordRequestModel, BaseResponseModel<PassAccountModel>>()

class GetSmsResponse : BaseNetRequest<GetSmsRequestModel, BaseResponseModel<GetSmsTaskModel>>()

class NetResponse2 : BaseNetRequest<ValidateVCodeRequestModel, BaseResponseModel<ValidateVcodeTaskModel>>()

class SetPasswordResponse : BaseNetRequest<SetPasswordRequestModel, BaseResponseModel<PassAccountModel>>()

class ResetPasswordResponse : BaseNetRequest<ResetPasswordRequestModel, BaseResponseModel<Any>>()

class LogoutResponse : BaseNetRequest<LogoutRequestModel, BaseResponseModel<Any>>()
