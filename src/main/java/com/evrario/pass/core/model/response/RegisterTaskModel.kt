package com.evrario.pass.core.model.response

import com.google.gson.annotations.SerializedName

/**
 * Reply of /api/reglogin: the token that lets the new account set its password.
 */
data class RegisterTaskModel(
    @SerializedName("token")
    val token: String?
)
