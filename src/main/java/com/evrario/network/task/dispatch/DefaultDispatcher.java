package com.evrario.network.task.dispatch;

import b.d.a.b_2;
import b.d.b.m;
import b.g_2;

import com.evrario.network.params.SealedRequestParams;
import com.evrario.network.task2.NetworkTask;
import com.evrario.network.task.NetworkEngine;

public final class DefaultDispatcher implements Dispatcher {
    public static final DefaultDispatcher INSTANCE;

    @Override
    public <RequestData extends SealedRequestParams, Response, Task extends NetworkTask<RequestData, Response>> Object dispatch(Task task, b_2<? super Task, g_2> callback) {
        m.b(task, "task");
        m.b(callback, "callback");
        // Builds a fresh engine on every call and forwards to its dispatcher, which for
        // OkHttpEngine is OkHttpExecutor.INSTANCE.
        return NetworkEngine.Companion.create().getDispatcher().dispatch(task, callback);
    }

    private DefaultDispatcher() {
    }

    static {
        // Single shared instance; the constructor is private.
        DefaultDispatcher dispatcher = new DefaultDispatcher();
        INSTANCE = dispatcher;
    }
}
