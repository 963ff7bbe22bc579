/*
 * Holds a new password and a token, both tagged as FORM parameters, for the password-reset
 * endpoint.
 */
package com.evrario.pass.core.model.request

import com.evrario.pass.core.annotation.EnumParamType
import com.evrario.pass.core.annotation.PassParam

data class ResetPasswordRequestModel(
    @field:PassParam(paramType = EnumParamType.FORM) val password: String,
    @field:PassParam(paramType = EnumParamType.FORM) val token: String
) : AbsBaseRequestModel() {

    override fun path(): String {
        return "/api/resetpassword"
    }
}
