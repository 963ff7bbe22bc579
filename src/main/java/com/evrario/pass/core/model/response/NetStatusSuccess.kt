package com.evrario.pass.core.model.response

/**
 * The request reached the server and its reply was read; the reply's own errno still decides
 * whether the call succeeded.
 */
object NetStatusSuccess : NetStatus()
