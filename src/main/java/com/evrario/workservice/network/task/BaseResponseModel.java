/*
 * Envelope that Gson fills from each reply: server_time, errno and errmsg, with the payload of
 * type T under the result key. The initial values of -1 for server_time and errno remain when
 * those keys are absent. errMsg and data stay null in that case.
 */
package com.evrario.workservice.network.task;

import com.google.gson.annotations.SerializedName;

public final class BaseResponseModel<T> {

    @SerializedName("server_time")
    private final Long serverTime = -1L;

    public final Long getServerTime() {
        return serverTime;
    }

    @SerializedName("errmsg")
    private String errMsg;

    public final String getErrMsg() {
        return this.errMsg;
    }

    @SerializedName("errno")
    private int errNo = -1;

    public final int getErrNo() {
        return this.errNo;
    }

    @SerializedName("result")
    private T data;

    public final T getData() {
        return this.data;
    }

}
