/*
 * Tells whether a reflected field needs verifying: it does unless it carries IgnoreVerify.
 */
package com.evrario.network.anno

import java.lang.reflect.Field

fun Field.isFieldNeedVerify(): Boolean {
    return !this.isAnnotationPresent(IgnoreVerify::class.java)
}
