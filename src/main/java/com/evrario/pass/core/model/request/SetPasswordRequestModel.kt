/*
 * Holds a password, a token and an action value, all tagged as FORM parameters, for the
 * set-password endpoint.
 */
package com.evrario.pass.core.model.request

import com.evrario.pass.core.annotation.EnumParamType
import com.evrario.pass.core.annotation.PassParam

/**
 * action defaults to "login", so that value is carried unless the caller passes another.
 */
data class SetPasswordRequestModel(
    @field:PassParam(paramType = EnumParamType.FORM) val upass: String,
    @field:PassParam(paramType = EnumParamType.FORM) val token: String,
    @field:PassParam(paramType = EnumParamType.FORM) val action:String = "login"
) : AbsBaseRequestModel() {

    override fun path(): String {
        return "/api/setpassword"
    }
}
