/*
 * Holds a phone number, verification code and token, each tagged as a FORM parameter, for the
 * phone-change endpoint.
 */
package com.evrario.pass.core.model.request

import com.evrario.pass.core.annotation.EnumParamType
import com.evrario.pass.core.annotation.PassParam

data class ModifyPhoneRequestModel(
    @field:PassParam(paramType = EnumParamType.FORM) val phone: String,
    @field:PassParam(paramType = EnumParamType.FORM) val vcode: String,
    @field:PassParam(paramType = EnumParamType.FORM) val token: String
) : AbsBaseRequestModel() {

    /**
     * Returns the same fixed path for every instance, whatever the field values.
     */
    override fun path(): String {
        return "/api/modifyphone"
    }
}
