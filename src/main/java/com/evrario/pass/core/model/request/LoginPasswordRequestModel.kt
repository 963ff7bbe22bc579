/*
 * Sends uname, upass, captcha and token as FORM parameters. It shares the "/api/loginv2" path with
 * LoginSmsRequestModel, so the two differ only by the fields they send.
 */
package com.evrario.pass.core.model.request

import com.evrario.pass.core.annotation.EnumParamType
import com.evrario.pass.core.annotation.PassParam

/**
 *  账号密码登录请求参数 - API
 */
data class LoginPasswordRequestModel(
    @PassParam(paramType = EnumParamType.FORM)
    val uname: String,
    @PassParam(paramType = EnumParamType.FORM)
    val upass: String,
    @PassParam(paramType = EnumParamType.FORM)
    val captcha: String,
    @PassParam(paramType = EnumParamType.FORM)
    val token: String
) : AbsBaseRequestModel() {

    override fun path(): String {
        return "/api/loginv2"
    }
}
