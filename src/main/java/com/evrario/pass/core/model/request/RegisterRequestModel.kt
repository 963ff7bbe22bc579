/*
 * Holds a phone number and verification code, both tagged as FORM parameters, for the endpoint
 * path returned below.
 */
package com.evrario.pass.core.model.request

import com.evrario.pass.core.annotation.EnumParamType
import com.evrario.pass.core.annotation.PassParam

data class RegisterRequestModel(
    @field:PassParam(paramType = EnumParamType.FORM) val phone: String,
    @field:PassParam(paramType = EnumParamType.FORM) val vcode: String
) : AbsBaseRequestModel() {

    override fun path(): String {
        return "/api/reglogin"
    }
}
