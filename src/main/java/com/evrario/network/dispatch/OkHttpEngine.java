/*
 * OkHttp-backed engine that hands out the shared OkHttpExecutor as its dispatcher and builds a
 * fresh OkHttpRecord for each tag. Its execute wraps the task and callback in an OkHttpTask that
 * starts with no Call attached; OkHttpRecord.executeResultFun fills the Call in later.
 */
package com.evrario.network.dispatch;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.evrario.network.params.SealedRequestParams;
import com.evrario.network.task.NetworkTask;
import com.evrario.network.task.NetworkEngine;
import com.evrario.network.task.dispatch.Dispatcher;
import com.evrario.network.core.recorder.AbsRecord;

final public class OkHttpEngine extends NetworkEngine {

    @Override
    public Dispatcher getDispatcher() {
        return OkHttpExecutor.INSTANCE;
    }

    @Override
    public RequestExecutor createRecord(String tag) {
        return new OkHttpRecord(tag);
    }

    @Override
    public <RequestData extends SealedRequestParams, Response, Task extends NetworkTask<RequestData, Response>> AbsRecord<RequestData, Response, Task> execute(Task task, Function1<? super Task, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Mask 4 selects the default for the third argument, so the Call starts as null and cancel
        // does nothing to the network until a Call is set.
        OkHttpTask<RequestData, Response, Task> okHttpTask = new OkHttpTask<>(task, callback, null, 4, null);
        return okHttpTask;
    }
}
