/*
 * Marks a field with its kind of request parameter, FORM or QUERY; it is kept at runtime so
 * reflection can read it.
 */
package com.evrario.pass.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PassParam {
    /**
     * 请求参数的类型
     */
    EnumParamType paramType();
}
