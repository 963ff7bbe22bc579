/*
 * Runtime annotation giving an execute mode, Normal unless set, which TaskExecuteModeKt reads from
 * classes.
 */
package com.evrario.network.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface TaskExecuteMode {
    ExecuteMode type() default ExecuteMode.Normal;
}
