/*
 * Turns a NetworkTask into an OkHttp Request in one of three shapes. A GET carries the task's URL
 * params in the query string. A form POST carries the same query string plus a form body from its
 * form params. A JSON POST sends the request's JSON body to host plus path only. The public build
 * methods only forward to the private creators, which share buildUrl and the body helpers.
 */
package com.evrario.network.dispatch;

import android.net.Uri;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.evrario.network.params.SealedRequestParams;
import com.evrario.network.task.NetworkTask;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class RequestBuilder2 {
    public static final Request buildGet(NetworkTask bizNetworkTask) {
        return createGetRequest(bizNetworkTask);
    }

    public static final Request buildPost(NetworkTask bizNetworkTask) {
        return createPostRequest(bizNetworkTask);
    }

    /**
     * The task's request must be JSON request params, since createJsonBody reads its JSON body.
     */
    public static final Request buildJson(NetworkTask bizNetworkTask) {
        return createJsonRequest(bizNetworkTask);
    }

    private static final <RequestData extends SealedRequestParams, Response> Request createGetRequest(NetworkTask<RequestData, Response> networkTask) {
        Request request = new Request.Builder().url(buildUrl(networkTask)).get().build();
        Intrinsics.checkExpressionValueIsNotNull(request, "Request.Builder()\n      \u2026et()\n            .build()");
        return request;
    }

    private static final <RequestData extends SealedRequestParams, Response> Request createPostRequest(NetworkTask<RequestData, Response> networkTask) {
        Request request = new Request.Builder().url(buildUrl(networkTask)).post(createFormBody(networkTask)).build();
        Intrinsics.checkExpressionValueIsNotNull(request, "Request.Builder()\n      \u2026s())\n            .build()");
        return request;
    }

    private static final <RequestData extends SealedRequestParams.AbsJsonRequestParams, Response> Request createJsonRequest(NetworkTask<RequestData, Response> networkTask) {
        // URL params are never appended for JSON requests, and host and path are joined with no
        // separator, so one of them must supply the slash.
        Request request = new Request.Builder().url(networkTask.getHost() + networkTask.getPath()).post(createJsonBody(networkTask)).build();
        Intrinsics.checkExpressionValueIsNotNull(request, "Request.Builder()\n      \u2026s())\n            .build()");
        return request;
    }

    private static final <RequestData extends SealedRequestParams, Response> RequestBody createFormBody(NetworkTask<RequestData, Response> networkTask) {
        FormBody.Builder builder = new FormBody.Builder();
        // Pairs are added in the map's iteration order; an empty map gives an empty form body that
        // is still sent as a POST.
        for (Map.Entry<String, String> entry : networkTask.getFormParams().entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody hookBuild = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(hookBuild, "FormBody.Builder().apply\u2026)\n        }\n    }.build()");
        return hookBuild;
    }

    private static final <RequestData extends SealedRequestParams, Response> String buildUrl(NetworkTask<RequestData, Response> networkTask) {
        // Host and path are concatenated as they are, with no slash added between them.
        StringBuilder sb = new StringBuilder(networkTask.getHost() + networkTask.getPath());
        // With no URL params, no trailing question mark is added.
        if (!networkTask.getUrlParams().isEmpty()) {
            sb.append("?");
            // The entries are copied into a list so they can be read by index in the map's
            // iteration order.
            List entries = CollectionsKt.toList((Collection) networkTask.getUrlParams().entrySet());
            int size = entries.size();
            int i = 0;
            while (i < size) {
                // The separator goes before every pair but the first, so {a=1, b=x y} gives
                // "?a=1&b=x%20y".
                if (i != 0) {
                    sb.append("&");
                }
                // Names and values are percent-encoded, so "&", "=", "#" or a space stay inside their pair.
                sb.append(Uri.encode((String) ((Map.Entry) entries.get(i)).getKey()) + '=' + Uri.encode((String) ((Map.Entry) entries.get(i)).getValue()));
                i++;
            }
        }
        String url = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull(url, "sb.toString()");
        return url;
    }

    private static final <RequestData extends SealedRequestParams.AbsJsonRequestParams, Response> RequestBody createJsonBody(NetworkTask<RequestData, Response> networkTask) {
        // The body uses the JSON media type with UTF-8, so the string is encoded as UTF-8 bytes
        // and sent as it is.
        RequestBody create = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), networkTask.getRequest().getJsonBody());
        Intrinsics.checkExpressionValueIsNotNull(create, "RequestBody.create(Media…f-8\"), this.request.json)");
        return create;
    }
}
