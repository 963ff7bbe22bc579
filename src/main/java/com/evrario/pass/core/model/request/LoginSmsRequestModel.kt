/*
 * Sends uname with an SMS vcode as FORM parameters to the same "/api/loginv2" path used for
 * password login.
 */
package com.evrario.pass.core.model.request

import com.evrario.pass.core.annotation.EnumParamType
import com.evrario.pass.core.annotation.PassParam

/**
 *  验证码登录请求参数 - API
 */
data class LoginSmsRequestModel(
    @PassParam(paramType = EnumParamType.FORM)
    val uname: String,
    @PassParam(paramType = EnumParamType.FORM)
    val vcode: String
) : AbsBaseRequestModel() {
    override fun path(): String {
        return "/api/loginv2"
    }
}
