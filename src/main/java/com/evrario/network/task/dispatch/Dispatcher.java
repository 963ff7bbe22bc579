package com.evrario.network.task.dispatch;

import b.d.a.b_2;
import b.g_2;

import com.evrario.network.params.SealedRequestParams;
import com.evrario.network.task2.NetworkTask;

/**
 * Takes a task and its completion callback; each implementation decides what the returned object
 * is.
 */
public interface Dispatcher {
    <RequestData extends SealedRequestParams, Response, Task extends NetworkTask<RequestData, Response>> Object dispatch(Task task, b_2<? super Task, g_2> callback);
}
