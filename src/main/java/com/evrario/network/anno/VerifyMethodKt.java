package com.evrario.network.anno;

import b.d.b.m;

import java.lang.reflect.Field;

final public class VerifyMethodKt {

    /**
     * True unless the field carries IgnoreVerify, so every unannotated field needs verification.
     */
    public static final boolean isFieldNeedVerify(Field isFieldNeedVerify) {
        m.b(isFieldNeedVerify, "$receiver");

        return !isFieldNeedVerify.isAnnotationPresent(IgnoreVerify.class);
    }

}
