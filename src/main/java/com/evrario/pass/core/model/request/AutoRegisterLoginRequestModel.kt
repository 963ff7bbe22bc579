/*
 * Carries phone and vcode as FORM parameters for the auto register and login call; path() supplies
 * the route appended to the request URL.
 */
package com.evrario.pass.core.model.request

import com.evrario.pass.core.annotation.EnumParamType
import com.evrario.pass.core.annotation.PassParam

/**
 *  自动注册请求参数 - API
 */
data class AutoRegisterLoginRequestModel(
    @PassParam(paramType = EnumParamType.FORM)
    val phone: String,
    @PassParam(paramType = EnumParamType.FORM)
    val vcode: String
) : AbsBaseRequestModel() {
    override fun path(): String {
        return "/api/autoreglogin"
    }
}
