/*
 * Executor for the OkHttp engine: after the base class handles a result, it stores that result as
 * the Call on the matching OkHttpTask, so cancelling that task can stop the live request.
 */
package com.evrario.network.dispatch;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evrario.network.params.SealedRequestParams;
import com.evrario.network.task.NetworkTask;
import com.evrario.network.core.recorder.AbsRecord;

import okhttp3.Call;

public class OkHttpRecord extends RequestExecutor {
    public OkHttpRecord() {
        // Builds a record with a null tag by going through the default-argument constructor.
        this(null, 1, null);
    }

    public OkHttpRecord(String tag) {
        super(tag);
    }

    // Default-argument constructor: bit 1 of the mask leaves the tag unset
    public OkHttpRecord(String tag, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : tag);
    }

    @Override
    public <RequestData extends SealedRequestParams, Response, Task extends NetworkTask<RequestData, Response>> void executeResultFun(AbsRecord<RequestData, Response, Task> absRecord, Object result) {
        Intrinsics.checkParameterIsNotNull(absRecord, "absRecord");
        super.executeResultFun(absRecord, result);
        // Records of any other type are passed over, keeping only the base handling.
        OkHttpTask okHttpTask = absRecord instanceof OkHttpTask ? (OkHttpTask) absRecord : null;
        if (okHttpTask != null) {
            // The result must be an OkHttp Call here, or the cast throws; a null result leaves the
            // task with no Call.
            okHttpTask.setCall((Call) result);
        }
    }
}
