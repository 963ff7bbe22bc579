/*
 * NetStatus subtype that carries a non-null error message text.
 */
package com.evrario.pass.core.model.response

data class NetStatusFailed(val errorMessage: String) : NetStatus()
