/*
 * Reads and writes cookies in the platform WebView CookieManager, so OkHttp requests and WebViews
 * share one store. getCookies turns the cookie header stored for a URL's scheme and host into
 * OkHttp Cookie objects. setCookie writes one cookie as name=value under its domain, and
 * removeCookie clears the whole store. Both writers create the CookieSyncManager with the
 * application context before calling getInstance and sync on it.
 */
package com.evrario.workservice.network.cookie;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import com.evrario.workservice.SfApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public final class SfCookieManagerKt {

  public static final List<Cookie> getCookies(final HttpUrl httpUrl) {
    Intrinsics.checkParameterIsNotNull(httpUrl, "httpUrl");
    // The lookup key keeps only the scheme and the host, so the request's port and path play no
    // part in which cookies are read.
    final String hostUrl = String.format("%s://%s", httpUrl.scheme(), httpUrl.host());
    CookieManager.getInstance().getCookie(hostUrl);
    final String rawCookies = CookieManager.getInstance().getCookie(hostUrl);
    // A missing header gives an empty list. Otherwise the header is split at each semicolon, so
    // "a=1; b=2" yields "a=1" and " b=2", and each piece is then parsed against httpUrl.
    final List<String> list = rawCookies == null
        ? CollectionsKt.<String>emptyList()
        : StringsKt.split(rawCookies, new String[]{";"}, false, 0);
    final ArrayList<Cookie> parsedCookies = new ArrayList<>();
    for (String rawCookie : list) {
      final Cookie parsedCookie = Cookie.parse(httpUrl, rawCookie);
      if (parsedCookie != null) {
        parsedCookies.add(parsedCookie);
      }
    }
    // entries that cannot be parsed as cookies are skipped
    return SequencesKt.toList(SequencesKt.filterNotNull(SequencesKt.map(CollectionsKt.asSequence(list), new Function1<String, Cookie>() {
      public final Cookie invoke(String rawCookie) {
        Intrinsics.checkParameterIsNotNull(rawCookie, "rawCookie");
        return Cookie.parse(httpUrl, rawCookie);
      }
    })));
  }

  /**
   * Removes every cookie in the store, not only those of one host, then syncs so the removal is
   * persisted.
   */
  public static final void removeCookie() {
    CookieSyncManager.createInstance(SfApplication.Companion.getContext());
    CookieManager.getInstance().removeAllCookie();
    CookieSyncManager.getInstance().sync();
  }

  public static final void setCookie(final Cookie cookie) {
    Intrinsics.checkParameterIsNotNull(cookie, "cookie");
    CookieSyncManager.createInstance(SfApplication.Companion.getContext());
    CookieManager.getInstance().setAcceptCookie(true);
    // Only the name and value are stored, keyed by the cookie's domain, so the path, expiry and
    // secure or httpOnly flags from the response are not kept.
    CookieManager.getInstance().setCookie(cookie.domain(), cookie.name() + '=' + cookie.value());
    CookieSyncManager.getInstance().sync();
  }
}
