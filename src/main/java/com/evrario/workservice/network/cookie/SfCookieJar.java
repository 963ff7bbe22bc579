/*
 * Connects OkHttp's cookie handling to the platform WebView cookie store through the single shared
 * INSTANCE. Each cookie in a response is written one at a time by SfCookieManagerKt.setCookie.
 * Each request gets the cookies that SfCookieManagerKt.getCookies reads back for its URL, so HTTP
 * calls and WebViews use one store.
 */
package com.evrario.workservice.network.cookie;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class SfCookieJar implements CookieJar {
    public static final SfCookieJar INSTANCE = new SfCookieJar();
    private SfCookieJar() { }
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(cookieList, "cookieList");
        for (final Cookie cookie : cookieList) {
            SfCookieManagerKt.setCookie(cookie);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
        Intrinsics.checkParameterIsNotNull(httpUrl, "httpUrl");
        return SfCookieManagerKt.getCookies(httpUrl);
    }
}
