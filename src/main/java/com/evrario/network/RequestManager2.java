/*
 * Runs network tasks through a process-wide singleton and ties them to screens. execute builds a
 * task from its class, attaches the request and cancels still-loading tasks of the same class in
 * SingleInstance mode. It then takes a record from NetworkEngine's dispatcher, files it under the
 * tag in RecordManager, and dispatches the task through DefaultDispatcher with a ResultCallback.
 * When invoked, that callback runs the record's callback and then clears finished records for the
 * tag. findHolder maps an activity or fragment to its recorder's dispatcher.
 */
package com.evrario.network;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.evrario.network.anno.ExecuteMode;
import com.evrario.network.task.NetworkEngine;
import com.evrario.network.task.dispatch.DefaultDispatcher;
import com.evrario.network.dispatch.RequestExecutor;
import com.evrario.network.core.recorder.AbsRecord;
import com.evrario.network.core.recorder.RecordManager;
import com.evrario.network.core.recorder.TaskRecorder;
import com.evrario.network.params.SealedRequestParams;
import com.evrario.network.task.NetworkTask;
import com.evrario.network.task.TaskStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RequestManager2 {
    public static final RequestManager2 instance, INSTANCE, Companion;
    private static NetworkConfig defaultConfig;

    private RequestManager2() {
    }

    /**
     * The key is the class name plus toString, so each activity or fragment instance gets its own
     * recorder, and fragments use their child fragment manager. A null key and null manager go to
     * obtainRecorder in these cases: a fragment that is not added, lacks a host or activity, or
     * throws during the check, and any other object type.
     */
    public static final RequestExecutor findHolder(Object component) {
        String entityIdentity = null;
        FragmentManager fragmentManager = null;
        if (component instanceof FragmentActivity) {
            entityIdentity = ((FragmentActivity) component).getClass().getName() + component.toString();
            fragmentManager = ((FragmentActivity) component).getSupportFragmentManager();
        } else if (component instanceof Fragment) {
            try {
                if (((Fragment) component).getHost() != null && ((Fragment) component).isAdded() && ((Fragment) component).getActivity() != null) {
                    entityIdentity = ((Fragment) component).getClass().getName() + component.toString();
                    fragmentManager = ((Fragment) component).getChildFragmentManager();
                } else {
                    entityIdentity = null;
                    fragmentManager = null;
                }
            } catch (Exception e) {
                entityIdentity = null;
                fragmentManager = null;
            }
        }

        TaskRecorder recorder = RecordManager.INSTANCE.obtainRecorder(entityIdentity, fragmentManager);
        return recorder.getDispatcher();
    }

    public final RequestExecutor findHolder(Fragment fragment) {
        return this.findHolder((Object) fragment);
    }

    public final RequestExecutor findHolder(Context context) {
        // Only a Context that is a FragmentActivity gets a key; any other context takes the null
        // case.
        return this.findHolder((Object) context);
    }

    public final NetworkConfig getDefaultConfig() {
        return defaultConfig;
    }

    public final <RequestParams extends SealedRequestParams, Response, Task extends NetworkTask<RequestParams, Response>> Object execute(
            RequestParams param,
            Class<Task> clazz,
            Function1<? super Task, Unit> callback,
            String tag,
            Function2<? super AbsRecord<RequestParams, Response, Task>, Object, Unit> resultFunction) {
        try {
            Intrinsics.checkParameterIsNotNull(param, "param");
            Intrinsics.checkParameterIsNotNull(clazz, "clazz");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            // Needs an accessible no-argument constructor; a checked reflection failure escapes
            // unchanged through sneakyThrow.
            Task task = clazz.newInstance();
            task.setRequest(param);

            // Runs before the new task is handed to the engine dispatcher or filed here.
            this.cancelSingleInstance(task);

            AbsRecord<RequestParams, Response, Task> record = NetworkEngine.Companion.getDispatcher().execute(task, callback);
            RecordManager.INSTANCE.addRecord(tag, record);
            // The value from dispatch is returned to the caller and, when resultFunction is given,
            // also passed to it together with the record.
            Object result = DefaultDispatcher.INSTANCE.dispatch(record.getTask(), new ResultCallback(record, tag));
            if (resultFunction != null) {
                resultFunction.invoke(record, result);
            }
            return result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private final <RequestParams extends SealedRequestParams, Response, Task extends NetworkTask<RequestParams, Response>> void cancelSingleInstance(Task task) {
        ExecuteMode executeMode = task.getExecuteMode();
        // Only SingleInstance tasks cancel others, and only records whose task status equals
        // Loading; records in any other status are left alone.
        switch (executeMode) {
            case SingleInstance:
                for (AbsRecord record : RecordManager.INSTANCE.getRecordsOf(task.getClass())) {
                    if (Intrinsics.areEqual(record.getTask().getTaskStatus(), TaskStatus.Loading.INSTANCE)) {
                        record.cancel();
                    }
                }
                return;
            default:
                return;
        }
    }

    public final void cancelAll() {
        // Looks up the recorder for a null tag and, if one exists, calls clearFinished on it;
        // nothing is cancelled directly here.
        TaskRecorder recorder = RecordManager.INSTANCE.findTaskRecorder(null);
        if (recorder != null) {
            recorder.clearFinished();
        }

    }

    // Rethrows any throwable, including checked ones, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        RequestManager2 manager = new RequestManager2();
        // All three static names point to one instance; the default config takes the Builder
        // defaults: timeout 15000, no interceptors and no proxy.
        instance = INSTANCE = Companion = manager;
        defaultConfig = (new NetworkConfig.Builder()).build();
    }

    /**
     * The Function1 handed to DefaultDispatcher; invoke casts its argument to NetworkTask, so
     * dispatch has to pass the task, and it returns Unit.
     */
    static final class ResultCallback extends Lambda implements Function1 {
        final AbsRecord record;
        final String tag;

        ResultCallback(AbsRecord record, String tag) {
            super(1);
            this.record = record;
            this.tag = tag;
        }

        public final void onResult(NetworkTask it) {
            // The record's callback runs first; clearFinished is called on the tag's recorder only
            // afterwards, and only when that recorder exists.
            this.record.getCallback().invoke(it);
            TaskRecorder recorder = RecordManager.INSTANCE.findTaskRecorder(tag);
            if (recorder != null) {
                recorder.clearFinished();
            }

        }

        @Override
        public Object invoke(Object o) {
            onResult((NetworkTask) o);
            return Unit.INSTANCE;
        }
    }
}
