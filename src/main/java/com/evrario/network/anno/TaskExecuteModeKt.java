/*
 * Reads the execute mode from a class's TaskExecuteMode annotation.
 */
package com.evrario.network.anno;

import kotlin.jvm.internal.Intrinsics;

//自定义注解，任务执行模式
public final class TaskExecuteModeKt {

    public final static ExecuteMode getTaskTypeValue(Class<?> clazz) {
        Intrinsics.checkParameterIsNotNull(clazz, "clazz");
        // Unlike the request-method lookup, a class without the annotation yields null rather than
        // Normal, so callers must check for null.
        ExecuteMode executeMode = null;
        return isTaskTypePresent(clazz) ?
                ((TaskExecuteMode) clazz.getAnnotation(TaskExecuteMode.class)).type() :
                executeMode;
    }

    private static boolean isTaskTypePresent(Class<?> clazz) {
        return clazz.isAnnotationPresent(TaskExecuteMode.class);
    }

}
