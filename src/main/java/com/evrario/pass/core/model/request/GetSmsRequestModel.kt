/*
 * Carries an optional phone as a FORM parameter; when phone is null it is skipped, leaving only
 * the common session parameters.
 */
package com.evrario.pass.core.model.request

import com.evrario.pass.core.annotation.EnumParamType
import com.evrario.pass.core.annotation.PassParam

/**
 *  获取短信验证码请求参数 - API
 */
data class GetSmsRequestModel(
    @PassParam(paramType = EnumParamType.FORM)
    val phone: String? = null
) : AbsBaseRequestModel() {
    override fun path(): String {
        return "/api/getsmscode"
    }
}
