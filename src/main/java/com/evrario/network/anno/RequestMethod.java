/*
 * Class-level runtime annotation choosing a request method; whether it is absent or left unset,
 * RequestMethodEnumKt yields POST.
 */
package com.evrario.network.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface RequestMethod {
    RequestMethodEnum requestMethod() default RequestMethodEnum.POST;
}
