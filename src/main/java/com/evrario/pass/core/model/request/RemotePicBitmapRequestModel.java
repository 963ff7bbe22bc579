/*
 * Request that fetches a remote picture from an absolute URL instead of the base URL, carrying a
 * token marked for the query string.
 */
package com.evrario.pass.core.model.request;

import com.evrario.pass.core.annotation.EnumParamType;
import com.evrario.pass.core.annotation.PassParam;

import kotlin.jvm.internal.Intrinsics;

public final class RemotePicBitmapRequestModel extends AbsBaseRequestModel {

    private final String url;

    /**
     * Only the token carries the PassParam annotation; the url reaches the request through
     * requestUrl instead.
     */
    @PassParam(paramType = EnumParamType.QUERY)
    private final String token;

    public RemotePicBitmapRequestModel(String url, String token) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(token, "token");
        this.url = url;
        this.token = token;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public String path() {
        return "";
    }

    /**
     * Replaces the base URL, so the whole target address comes from the constructor.
     */
    @Override
    public String requestUrl() {
        return this.url;
    }
}
