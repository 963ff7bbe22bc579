package com.evrario.network.dispatch;

import b.d.a.b_2;
import b.d.b.h;
import b.d.b.m;
import b.g_2;

import com.evrario.network.params.SealedRequestParams;
import com.evrario.network.task2.NetworkTask;
import com.evrario.network.core.recorder.AbsRecord;

import okhttp3.Call;

/**
 * Record that can hold the OkHttp Call, so cancelling the record also cancels the network request.
 */
final public class OkHttpTask<RequestData extends SealedRequestParams, Response, Task extends NetworkTask<RequestData, Response>> extends AbsRecord<RequestData, Response, Task> {
    private Call call;

    public final void setCall(Call call) {
        this.call = call;
    }

    @Override
    public final boolean cancel() {
        // Read once into a local, so the null check and cancel use the same Call.
        Call call = this.call;
        if (call != null) {
            call.cancel();
        }
        return super.cancel();
    }

    public OkHttpTask(Task task, b_2<? super Task, g_2> callback, Call call) {
        super(task, callback);
        m.b(task, "task");
        m.b(callback, "callback");
        this.call = call;
    }

    // Default-argument constructor: bit 4 of the mask leaves the call unset
    public OkHttpTask(NetworkTask networkTask, b_2 callback, Call call, int mask, h marker) {
        this((Task) networkTask, callback, (mask & 4) != 0 ? null : call);
    }
}
