/*
 * Holds the new and old password, both tagged as FORM parameters, for the password-change
 * endpoint.
 */
package com.evrario.pass.core.model.request

import com.evrario.pass.core.annotation.EnumParamType
import com.evrario.pass.core.annotation.PassParam

data class ModifyPasswordRequestModel(
    @field:PassParam(paramType = EnumParamType.FORM) val new_pass: String,
    @field:PassParam(paramType = EnumParamType.FORM) val old_pass: String
) : AbsBaseRequestModel() {

    /**
     * Returns the same fixed path for every instance, whatever the field values.
     */
    override fun path(): String {
        return "/api/modifypassword"
    }
}
