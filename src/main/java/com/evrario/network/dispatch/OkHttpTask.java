/*
 * Record of one network task run over OkHttp that holds the Call once one exists. setCall is fed
 * by OkHttpRecord with the execution result. cancel first cancels that Call, if any, and then
 * returns whatever the base record's cancel returns.
 */
package com.evrario.network.dispatch;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.evrario.network.params.SealedRequestParams;
import com.evrario.network.task.NetworkTask;
import com.evrario.network.core.recorder.AbsRecord;

import okhttp3.Call;

final public class OkHttpTask<RequestData extends SealedRequestParams, Response, Task extends NetworkTask<RequestData, Response>> extends AbsRecord<RequestData, Response, Task> {
    private Call call;

    public final void setCall(Call call) {
        this.call = call;
    }

    @Override
    public final boolean cancel() {
        // Read into a local so the null check and the cancel act on the same value.
        Call call = this.call;
        if (call != null) {
            call.cancel();
        }
        return super.cancel();
    }

    public OkHttpTask(Task task, Function1<? super Task, Unit> callback, Call call) {
        super(task, callback);
        // The null checks come after super because Java requires the super call first; a null task
        // or callback still throws here.
        Intrinsics.checkParameterIsNotNull(task, "task");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.call = call;
    }

    // Default-argument constructor: bit 4 of the mask leaves the call unset
    public OkHttpTask(NetworkTask networkTask, Function1 callback, Call call, int mask, DefaultConstructorMarker marker) {
        this((Task) networkTask, callback, (mask & 4) != 0 ? null : call);
    }
}
