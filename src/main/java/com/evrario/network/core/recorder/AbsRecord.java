/*
 * Holds a network task together with the callback meant for it. cancel() reports the Canceled
 * status to the task, and TaskRecorder.clearFinished treats that status as finished.
 */
package com.evrario.network.core.recorder;

import com.evrario.network.params.SealedRequestParams;
import com.evrario.network.task.NetworkTask;
import com.evrario.network.task.TaskStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class AbsRecord <RequestData extends SealedRequestParams, Response,
Task extends NetworkTask<RequestData, Response>>{
    public static final Companion Companion = new Companion();
    private Task task;
    private Function1<? super Task, Unit> callback;

    public AbsRecord(Task task,Function1<? super Task, Unit> callback) {
        this.task = task;
        this.callback = callback;
    }

    /**
     * Always returns true, whatever state the task was in.
     */
    public boolean cancel() {
        this.task.notifyResponseStateChange(TaskStatus.Canceled.INSTANCE);
        return true;
    }
    
    public final Task getTask() {
        return this.task;
    }
    
    @SuppressWarnings("unchecked")
    public final Function1<Task, Unit> getCallback() {
        // The cast goes through the raw Function1 type because Java will not cast a ? super Task
        // function straight to Function1<Task, Unit>.
        return (Function1<Task, Unit>) (Function1) this.callback;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
