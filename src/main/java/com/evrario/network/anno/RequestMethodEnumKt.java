/*
 * Reads the RequestMethod annotation from a class at runtime and falls back to POST when the class
 * has none, so the result is never null.
 */
package com.evrario.network.anno;

import kotlin.jvm.internal.Intrinsics;

//自定义注解，请求类型
final public class RequestMethodEnumKt {

    public final static RequestMethodEnum getRequestMethodValue(Class<?> clazz) {
        // A null class throws here, before any annotation lookup.
        Intrinsics.checkParameterIsNotNull(clazz, "clazz");

        return isRequestMethodPresent(clazz) ?
                ((RequestMethod) clazz.getAnnotation(RequestMethod.class)).requestMethod() :
                RequestMethodEnum.POST;
    }

    private static final boolean isRequestMethodPresent(Class<?> clazz) {
        return clazz.isAnnotationPresent(RequestMethod.class);
    }

}
