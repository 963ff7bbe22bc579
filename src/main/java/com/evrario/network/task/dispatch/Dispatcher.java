/*
 * Contract for sending a task along with its completion callback; the returned Object is untyped,
 * so its meaning depends on the implementation.
 */
package com.evrario.network.task.dispatch;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.evrario.network.params.SealedRequestParams;
import com.evrario.network.task.NetworkTask;

public interface Dispatcher {
    <RequestData extends SealedRequestParams, Response, Task extends NetworkTask<RequestData, Response>> Object dispatch(Task task, Function1<? super Task, Unit> callback);
}
