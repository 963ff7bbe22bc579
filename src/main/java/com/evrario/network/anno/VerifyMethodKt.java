package com.evrario.network.anno;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

final public class VerifyMethodKt {

    /**
     * True unless the field carries IgnoreVerify, so every unannotated field needs verification.
     */
    public static final boolean isFieldNeedVerify(Field isFieldNeedVerify) {
        Intrinsics.checkParameterIsNotNull(isFieldNeedVerify, "$receiver");

        return !isFieldNeedVerify.isAnnotationPresent(IgnoreVerify.class);
    }

}
