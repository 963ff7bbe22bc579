/*
 * Holds a verification code and an optional phone number, both tagged as FORM parameters, for the
 * code-validation endpoint.
 */
package com.evrario.pass.core.model.request

import com.evrario.pass.core.annotation.EnumParamType
import com.evrario.pass.core.annotation.PassParam

/**
 * phone defaults to null, so an instance can be built from the code alone.
 */
data class ValidateVCodeRequestModel(
    @field:PassParam(paramType = EnumParamType.FORM) val vcode: String,
    @field:PassParam(paramType = EnumParamType.FORM) val phone: String? = null
) : AbsBaseRequestModel() {

    override fun path(): String {
        return "/api/validatesmscode"
    }
}
