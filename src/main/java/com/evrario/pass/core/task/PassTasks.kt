/*
 * Each pass request task is declared here as a BaseNetRequest subclass whose type arguments fix
 * the request model it posts and the reply it reads. RequestManager2.sendRequest builds one by
 * class, sets its request and calls run on a worker thread. Most subclasses add no body, so the
 * exchange is whatever BaseNetRequest.run does. CaptchaPicTask is the exception: inside its run, a
 * second request follows the first before the callback sees the result.
 */
package com.evrario.pass.core.task

import com.evrario.pass.core.model.request.AutoRegisterLoginRequestModel
import com.evrario.pass.core.model.request.GetCaptchaPicUrlRequestModel
import com.evrario.pass.core.model.request.GetSmsRequestModel
import com.evrario.pass.core.model.request.LoginSmsRequestModel
import com.evrario.pass.core.model.request.ModifyPasswordRequestModel
import com.evrario.pass.core.model.request.ModifyPhoneRequestModel
import com.evrario.pass.core.model.request.RegisterRequestModel
import com.evrario.pass.core.model.request.RemotePicBitmapRequestModel
import com.evrario.pass.core.model.request.SSNRequestModel
import com.evrario.pass.core.model.request.SetPasswordRequestModel
import com.evrario.pass.core.model.request.ValidateVCodeRequestModel
import com.evrario.pass.core.model.response.BaseResponseModel
import com.evrario.pass.core.model.response.CaptchaPicTaskModel
import com.evrario.pass.core.model.response.GetSmsTaskModel
import com.evrario.pass.core.model.response.PassAccountModel
import com.evrario.pass.core.model.response.RegisterTaskModel
import com.evrario.pass.core.model.response.SSNTaskModel
import com.evrario.pass.core.model.response.ValidateVcodeTaskModel
import com.evrario.pass.core.net.BaseNetRequest

// Pass request tasks. The type arguments name the request model a task posts and the reply
// envelope (with its data model) that BaseNetRequest reads the answer into.

class AutoRegisterLoginTask : BaseNetRequest<AutoRegisterLoginRequestModel, BaseResponseModel<PassAccountModel>>()

class LoginSmsTask : BaseNetRequest<LoginSmsRequestModel, BaseResponseModel<PassAccountModel>>()

class GetSmsTask : BaseNetRequest<GetSmsRequestModel, BaseResponseModel<GetSmsTaskModel>>()

class SetPasswordTask : BaseNetRequest<SetPasswordRequestModel, BaseResponseModel<PassAccountModel>>()

class SsnTask : BaseNetRequest<SSNRequestModel, BaseResponseModel<SSNTaskModel>>()

class ValidateVCodeTask : BaseNetRequest<ValidateVCodeRequestModel, BaseResponseModel<ValidateVcodeTaskModel>>()

/**
 * The token in this reply is what the new account later uses to set its password.
 */
class RegisterResponse : BaseNetRequest<RegisterRequestModel, BaseResponseModel<RegisterTaskModel>>()

class ModifyPasswordResponse : BaseNetRequest<ModifyPasswordRequestModel, BaseResponseModel<Any>>()

class ModifyPhoneResponse : BaseNetRequest<ModifyPhoneRequestModel, BaseResponseModel<Any>>()

/**
 * Gets a captcha token and picture address, then fetches the picture (address?token=...) with
 * RemoteBitmapTask, so the callback finds the bitmap in the data model.
 */
class CaptchaPicTask : BaseNetRequest<GetCaptchaPicUrlRequestModel, BaseResponseModel<CaptchaPicTaskModel>>() {
    override fun run() {
        // Runs the captcha address request and fills response; when the reply has no data or no
        // url, the method returns and bitmap stays unset.
        super.run()
        val data = response.jsonData?.data ?: return
        val url = data.url ?: return
        // The picture request runs inline on the same worker thread, so it finishes before
        // RequestManager2 posts the callback to the main thread.
        data.bitmap = RemoteBitmapTask().also {
            it.request = RemotePicBitmapRequestModel(url, data.token ?: "")
            // If the picture reply carries no data, bitmap is set to null rather than left
            // unchanged.
            it.run()
        }.response.jsonData?.data?.bitmap
    }
}
