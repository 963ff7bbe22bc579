/*
 * Base for executors that hand a request to RequestManager2 together with this executor's tag and
 * a callback into its executeResultFun hook. execute wraps executeResultFun in a Kotlin
 * FunctionReference bound to this instance. Invoking that reference with a record and a result
 * calls executeResultFun, which does nothing here unless a subclass overrides it.
 */
package com.evrario.network.dispatch;

import com.evrario.network.RequestManager2;
import com.evrario.network.core.recorder.AbsRecord;
import com.evrario.network.params.SealedRequestParams;
import com.evrario.network.task.NetworkTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public abstract class RequestExecutor {

    /**
     * Passed to RequestManager2.execute with every request; it is null when the no-argument
     * constructor is used.
     */
    private final String tag;

    public RequestExecutor(String tag) {
        this.tag = tag;
    }

    public RequestExecutor() {
        this(null);
    }

    /**
     * Empty by default; subclasses override it to act on a record and its result.
     */
    public <RequestData extends SealedRequestParams, Response,
            Task extends NetworkTask<RequestData, Response>> void executeResultFun(AbsRecord<RequestData, Response, Task> absRecord,Object param) {
    }

    public <RequestData extends SealedRequestParams, Response, Task extends NetworkTask<RequestData, Response>>
    void execute(
            RequestData param,
            Class<Task> clazz,
            Function1<? super Task, Unit> callback){
        // Bound reference to executeResultFun on this executor
        final class ExecuteResultReference extends FunctionReference implements Function2 {
            /**
             * The reference has arity 2, and the executor is its bound receiver, which invoke
             * below casts back to RequestExecutor.
             */
            ExecuteResultReference(RequestExecutor executor) {
                super(2, executor);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(RequestExecutor.class);
            }

            @Override
            public Object invoke(Object record, Object result) {
                invoke((AbsRecord) record, result);
                return Unit.INSTANCE;
            }

            public final void invoke(AbsRecord<RequestData, Response, Task> record, Object result) {
                ((RequestExecutor) receiver).executeResultFun(record, result);
            }

            @Override
            public final String getName() {
                return "executeResultFun";
            }

            @Override
            public final String getSignature() {
                return "executeResultFun$lib_android_network_release(Lcom/evrario/network/core/recorder/AbsRequestRecord;Ljava/lang/Object;)V";
            }
        }
        RequestManager2.INSTANCE.execute(param, clazz, callback,tag, new ExecuteResultReference(this));
    }

}
