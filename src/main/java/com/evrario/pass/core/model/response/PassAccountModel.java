/*
 * Account data kept as a string map. Helpers read the phone, the uid and the entry whose key
 * contains STOKEN, and each returns an empty string when nothing matches.
 */
package com.evrario.pass.core.model.response;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PassAccountModel extends HashMap<String, String> {
    // Value of the first key containing "STOKEN", or empty
    public final String getStoken() {
        // HashMap iteration order is unspecified, so with several matching keys the one chosen can
        // vary. The match is case-sensitive, so "x_stoken" does not match.
        for (Object next : keySet()) {
            String key = (String) next;
            Intrinsics.checkExpressionValueIsNotNull(key, "key");
            if (StringsKt.contains(key, "STOKEN", false)) {
                String stoken = get(key);
                if (stoken == null) {
                    stoken = "";
                }
                return stoken;
            }
        }
        return "";
    }

    // First key containing "STOKEN", or empty
    public final String getStokenKey() {
        // Scans entries rather than keys, but applies the same case-sensitive test.
        for (Object next : entrySet()) {
            Map.Entry entry = (Map.Entry) next;
            String key = (String) entry.getKey();
            if (StringsKt.contains(key, "STOKEN", false)) {
                return key;
            }
        }
        return "";
    }

    public final String getPhone() {
        String phone = get("phone");
        if (phone == null) {
            phone = "";
        }
        return phone;
    }

    public final String getUid() {
        String uid = get("uid");
        if (uid == null) {
            uid = "";
        }
        return uid;
    }
}
