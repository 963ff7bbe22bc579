/*
 * Generic response envelope holding the payload, the error message and the error number. Success
 * means the error number parses to zero.
 */
package com.evrario.pass.core.model.response;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BaseResponseModel<T> {
    private T data;
    private String errmsg = "";
    /**
     * Kept as a string. setErrno writes String.valueOf, so any int round-trips: setErrno(7)
     * followed by getErrno() gives 7.
     */
    private String errno = "";

    public final T getData() {
        return this.data;
    }

    public final String getErrmsg() {
        return this.errmsg;
    }

    // Returns -1 when the error number is not a valid integer
    public final int getErrno() {
        Integer value = StringsKt.toIntOrNull(this.errno);
        return value != null ? value.intValue() : -1;
    }

    /**
     * An unparsable errno yields -1, so it never counts as success.
     */
    public final boolean isResultSuccessful() {
        return getErrno() == 0;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final void setErrmsg(String errmsg) {
        Intrinsics.checkParameterIsNotNull(errmsg, "<set-?>");
        this.errmsg = errmsg;
    }

    public final void setErrno(int i) {
        this.errno = String.valueOf(i);
    }
}
