/*
 * Base for one network call: a subclass supplies its cookie store, and each instance carries the
 * request parameters, the execute mode and request method looked up from the subclass's own class,
 * a status that starts Idle, and slots for the raw text, parsed response, exception and response
 * stream. setRequest must run before getRequest, getHost, getPath, getFormParams, getUrlParams or
 * toString, all of which throw an uninitialized-property exception while request is null.
 * doBeforeExecute and doAfterExecute are empty overridable hooks that nothing in this class calls.
 */
package com.evrario.network.task;

import com.evrario.network.anno.ExecuteMode;
import com.evrario.network.anno.RequestMethodEnum;
import com.evrario.network.anno.RequestMethodEnumKt;
import com.evrario.network.anno.TaskExecuteModeKt;
import com.evrario.network.params.SealedRequestParams;

import java.io.InputStream;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.CookieJar;

public abstract class NetworkTask<RequestData extends SealedRequestParams, Response> {
    /**
     * Public and assignable directly as well as through setRequest; null until one of them runs.
     */
    public RequestData request;
    private final ExecuteMode executeMode;
    /**
     * Runs during construction, but getClass() already gives the concrete subclass, so each
     * subclass resolves its own method once per instance.
     */
    private final RequestMethodEnum requestMethod = RequestMethodEnumKt.getRequestMethodValue(getClass());
    private TaskStatus taskStatus = TaskStatus.Idle.INSTANCE;
    private String rawResult;
    private Response response;
    private Exception exception;

    private InputStream responseStream;

    public abstract CookieJar getCookieJar();

    public NetworkTask() {
        // When no mode is found for the subclass, the lookup gives null and the task falls back to
        // ExecuteMode.Normal.
        ExecuteMode taskTypeValue = TaskExecuteModeKt.getTaskTypeValue(getClass());
        this.executeMode = taskTypeValue != null ? taskTypeValue : ExecuteMode.Normal;
    }

    public final ExecuteMode getExecuteMode() {
        return executeMode;
    }

    public final RequestMethodEnum getRequestMethod() {
        return requestMethod;
    }

    public final TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public final void setTaskStatus(TaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    public final String getRawResult() {
        return rawResult;
    }

    public final void setRawResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public final RequestData getRequest() {
        RequestData requestData = request;
        // Throws rather than returning null; the four delegating getters below apply the same
        // check before asking the request object.
        if (requestData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
        }
        return requestData;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public Map<String, String> getFormParams() {
        RequestData requestData = request;
        if (requestData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
        }
        return requestData.getFormParams();
    }

    public Map<String, String> getUrlParams() {
        RequestData requestData = request;
        if (requestData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
        }
        return requestData.getUrlParams();
    }

    public String getHost() {
        RequestData requestData = request;
        if (requestData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
        }
        return requestData.getHost();
    }

    public String getPath() {
        RequestData requestData = request;
        if (requestData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
        }
        return requestData.getPath();
    }

    public Response getResponse() {
        return response;
    }

    public final Exception getException() {
        return exception;
    }

    public final void setException(Exception exc) {
        exception = exc;
    }

    public final InputStream getResponseStream() {
        return responseStream;
    }

    public final void setResponseStream(InputStream inputStream) {
        responseStream = inputStream;
    }

    public void doBeforeExecute() {
    }

    public void doAfterExecute() {
    }

    public final void setRequest(RequestData data) {
        request = data;
    }

    /**
     * Same effect as setTaskStatus, but rejects a null status where setTaskStatus accepts one.
     */
    public final void notifyResponseStateChange(TaskStatus taskStatus2) {
        Intrinsics.checkParameterIsNotNull(taskStatus2, "type");
        this.taskStatus = taskStatus2;
    }

    /**
     * Runs the callback at once on the calling thread with the given task, which may be null; only
     * the callback is checked.
     */
    public <Task> void executeCallback(Task task, Function1<? super Task, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        callback.invoke(task);
    }

    /**
     * Builds text such as <path : h/p> for host h and path /p, joined with no separator. Success,
     * Failed and Canceled add a state part with the status class name, Success also adds the
     * response, and the form and URL maps appear only when non-empty. Because getHost is called
     * first, toString throws when request is unset.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("<path : ");
        stringBuilder2.append(getHost());
        stringBuilder2.append(getPath());
        stringBuilder2.append(">");
        stringBuilder.append(stringBuilder2.toString());
        // Idle and Loading print no state; the check is against the shared singletons, so any
        // other TaskStatus subclass is also left out.
        if (Intrinsics.areEqual(this.taskStatus, TaskStatus.Success.INSTANCE) || Intrinsics.areEqual(this.taskStatus, TaskStatus.Failed.INSTANCE) || Intrinsics.areEqual(this.taskStatus, TaskStatus.Canceled.INSTANCE)) {
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append("\n <state : ");
            TaskStatus taskStatus2 = this.taskStatus;
            Object className = null;
            Class cls = taskStatus2 != null ? taskStatus2.getClass() : null;
            if (cls != null) {
                className = cls.getName();
            }
            stringBuilder3.append(className);
            stringBuilder3.append('>');
            stringBuilder.append(stringBuilder3.toString());
        }
        if (Intrinsics.areEqual(this.taskStatus, TaskStatus.Success.INSTANCE)) {
            StringBuilder stringBuilder4 = new StringBuilder();
            stringBuilder4.append(" <result : ");
            Object response = getResponse();
            stringBuilder4.append(response);
            stringBuilder4.append('>');
            stringBuilder.append(stringBuilder4.toString());
        }
        if (!getFormParams().isEmpty()) {
            stringBuilder.append("\n <form param : " + getFormParams() + ">");
        }
        if (!getUrlParams().isEmpty()) {
            stringBuilder.append(" <url param : " + getUrlParams() + ">");
        }
        String result = stringBuilder.toString();
        Intrinsics.checkExpressionValueIsNotNull(result, "result.toString()");
        return result;
    }
}
