/*
 * Base for request descriptions. Each subclass supplies a path, and the base builds headers from
 * the cookie map plus an ENV_LANG language code. By default it points requests at the configured
 * base URL, which a subclass may override.
 */
package com.evrario.pass.core.model.request;

import com.evrario.pass.core.SessionStore;
import com.evrario.pass.core.net.NetConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbsBaseRequestModel {

    public Map<String, String> header() {
        HashMap hashMap = new HashMap();

        // createCookie may return null, so its entries are copied only when present. They go in
        // first, so an ENV_LANG key coming from the cookies would be overwritten below.
        HashMap createCookie = AbsBaseRequestModelKt.createCookie();

        if (createCookie != null) {
            hashMap.putAll(createCookie);
        }

        String language = SessionStore.INSTANCE.getLanguage();

        String languageCode = "zh";

        // Anything other than Chinese falls back to English
        if (Intrinsics.areEqual(language, Locale.CHINESE.getLanguage())) {
            languageCode = "zh";
        } else {
            Intrinsics.areEqual(language, Locale.ENGLISH.getLanguage());
            languageCode = "en";
        }

        hashMap.put("ENV_LANG", languageCode);

        return (Map<String, String>) hashMap;
    }

    public abstract String path();

    public String requestUrl() {
        return NetConfig.INSTANCE.getBaseUrl();
    }

}
