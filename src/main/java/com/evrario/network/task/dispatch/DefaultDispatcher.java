/*
 * Singleton Dispatcher that forwards each dispatch to the dispatcher of a newly created engine and
 * returns whatever that dispatcher returns; with the OkHttp engine, that dispatcher is
 * OkHttpExecutor.INSTANCE.
 */
package com.evrario.network.task.dispatch;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.evrario.network.params.SealedRequestParams;
import com.evrario.network.task.NetworkTask;
import com.evrario.network.task.NetworkEngine;

public final class DefaultDispatcher implements Dispatcher {
    public static final DefaultDispatcher INSTANCE;

    @Override
    public <RequestData extends SealedRequestParams, Response, Task extends NetworkTask<RequestData, Response>> Object dispatch(Task task, Function1<? super Task, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // A new engine is built on every call just to reach its dispatcher.
        return NetworkEngine.Companion.create().getDispatcher().dispatch(task, callback);
    }

    private DefaultDispatcher() {
    }

    static {
        // Built once when the class loads, so INSTANCE is set before any use.
        DefaultDispatcher dispatcher = new DefaultDispatcher();
        INSTANCE = dispatcher;
    }
}
