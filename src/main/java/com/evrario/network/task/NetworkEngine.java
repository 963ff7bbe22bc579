/*
 * Base class for network engines, each supplying a Dispatcher, a tag-keyed RequestExecutor factory
 * and an execute that wraps a task and callback in a cancellable AbsRecord. The companion's create
 * builds a new OkHttpEngine on every call, and its getDispatcher returns that same kind of new
 * engine.
 */
package com.evrario.network.task;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;

import com.evrario.network.params.SealedRequestParams;
import com.evrario.network.task.dispatch.Dispatcher;
import com.evrario.network.dispatch.RequestExecutor;
import com.evrario.network.dispatch.OkHttpEngine;
import com.evrario.network.core.recorder.AbsRecord;

abstract public class NetworkEngine {
    /**
     * Shared companion instance, built through the marker constructor.
     */
    public static final Companion Companion = new Companion(null);

    public abstract Dispatcher getDispatcher();

    public abstract RequestExecutor createRecord(String tag);

    public abstract <RequestData extends SealedRequestParams, Response, Task extends NetworkTask<RequestData, Response>> AbsRecord<RequestData, Response, Task> execute(Task task, Function1<? super Task, Unit> callback);

    public static final class Companion {
        private Companion() {
        }

        public NetworkEngine create() {
            NetworkEngine egines = (NetworkEngine) new OkHttpEngine();
            return egines;
        }

        /**
         * The engine that records and runs each request; a new one per call, like create.
         */
        public NetworkEngine getDispatcher() {
            return create();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
