/*
 * Process-wide session store: init records the Application, client identity values and the pass
 * URL, and opens the private pass_cache preferences that every token accessor then uses, so init
 * must come first. Three tokens each have a name and a value. Getters return the in-memory copy
 * when non-empty and otherwise read preferences, with the uss and stoken values kept encrypted and
 * read back through AesCipher, falling back to an unencrypted key. getTokenMap joins the non-empty
 * name and value pairs into one map, and clearTokens empties the values.
 */
package com.evrario.pass.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.evrario.pass.core.crypto.AesCipher;
import com.evrario.pass.core.net.NetConfig;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class SessionStore {

    // Token names, used as keys in getTokenMap()
    private static String uss = "";
    private static String ptoken = "";
    private static String stoken = "";
    // Token values
    private static String ussValue = "";
    private static String ptokenValue = "";
    private static String stokenValue = "";
    /**
     * Null until init runs; getResString, getLanguage and every preference read dereference these
     * without a check.
     */
    private static Application application;
    private static String channel;
    private static String cuid;
    private static String appId;
    private static String platform;
    private static SharedPreferences sharedPrefs;
    public static final SessionStore INSTANCE = new SessionStore();

    private SessionStore() {
    }

    /**
     * Returns the text for an ID such as the R2.string entries, resolved through the application's
     * resources.
     */
    public final String getResString(int resId) {
        String string = application.getString(resId);
        Intrinsics.checkExpressionValueIsNotNull(string, "application.getString(resId)");
        return string;
    }

    /**
     * Calling it again replaces every value, including the pass URL held by NetConfig, but leaves
     * the in-memory token caches as they were.
     */
    public final void init(Application application, String passUrl, String platform, String cuid,
                           String appId, String channel) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        Intrinsics.checkParameterIsNotNull(passUrl, "passUrl");
        Intrinsics.checkParameterIsNotNull(platform, "platform");
        Intrinsics.checkParameterIsNotNull(cuid, "cuid");
        Intrinsics.checkParameterIsNotNull(appId, "appId");
        Intrinsics.checkParameterIsNotNull(channel, "channel");
        SessionStore.application = application;
        NetConfig.INSTANCE.setPassUrl(passUrl);
        SessionStore.platform = platform;
        SessionStore.cuid = cuid;
        SessionStore.appId = appId;
        SessionStore.channel = channel;
        // The same store and key strings are used by every token getter and setter below;
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences sharedPreferences = application.getSharedPreferences("pass_cache", Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "application.getSharedPre\u2026e\", Context.MODE_PRIVATE)");
        sharedPrefs = sharedPreferences;
    }

    /**
     * 保存数据到SharedPreferences 并提交
     */
    private void saveToPrefs(String key, String value) {
        // A null value removes the key rather than storing null; commit writes synchronously, so
        // each setter blocks the calling thread until the disk write ends.
        if (value != null) {
          sharedPrefs.edit().putString(key,value).commit();
        } else {
          sharedPrefs.edit().remove(key).commit();
        }
    }

    public final String getUss() {
        String str;
        // An empty name counts as not loaded, so the stored copy is read, but it is not cached
        // back: until setUss runs, each call reads preferences again.
        if (uss.length() == 0) {
            SharedPreferences sharedPreferences = sharedPrefs;
            String string = sharedPreferences.getString("SHARE_PREFERENCE_USS_KEY", "");
            Intrinsics.checkExpressionValueIsNotNull(string, "sharedPrefs.getString(SH\u2026E_PREFERENCE_USS_KEY, \"\")");
            str = string;
        } else {
            str = uss;
        }
        return str;
    }

    public final void setUss(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        uss = value;
        saveToPrefs("SHARE_PREFERENCE_USS_KEY",value);
    }

    public final String getPtoken() {
        String str;
        // Same read-through without caching as getUss, for the ptoken name; getStoken below works
        // the same way.
        if (ptoken.length() == 0) {
            SharedPreferences sharedPreferences = sharedPrefs;
            String string = sharedPreferences.getString("SHARE_PREFERENCE_PTOKEN_KEY", "");
            Intrinsics.checkExpressionValueIsNotNull(string, "sharedPrefs.getString(SH\u2026REFERENCE_PTOKEN_KEY, \"\")");
            str = string;
        } else {
            str = ptoken;
        }
        return str;
    }

    public final void setPtoken(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        ptoken = value;
        saveToPrefs("SHARE_PREFERENCE_PTOKEN_KEY",value);
    }

    public final String getStoken() {
        String str;
        if (stoken.length() == 0) {
            SharedPreferences sharedPreferences = sharedPrefs;
            String string = sharedPreferences.getString("SHARE_PREFERENCE_STOKEN_KEY", "");
            Intrinsics.checkExpressionValueIsNotNull(string, "sharedPrefs.getString(SH\u2026REFERENCE_STOKEN_KEY, \"\")");
            str = string;
        } else {
            str = stoken;
        }
        return str;
    }

    public final void setStoken(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        stoken = value;
        saveToPrefs("SHARE_PREFERENCE_STOKEN_KEY",value);
    }

    public final String getUssValue() {
        String decryptToken;
        // Only while the cache is empty: decrypt the _ENCRYPT entry, use the unencrypted key if
        // that gives null or empty, and cache the result. An empty result leaves the cache empty,
        // so the lookup repeats on the next call.
        if (ussValue.length() == 0) {
            SharedPreferences sharedPreferences = sharedPrefs;
            String string = sharedPreferences.getString("SHARE_PREFERENCE_USS_VALUE_ENCRYPT", "");
            AesCipher.Codec codec = AesCipher.Codec;
            Intrinsics.checkExpressionValueIsNotNull(string, "ussEncryptToken");
            String decrypt = codec.decrypt("AES_KEY_PLACEHOLDER_32_CHARS_XXX", string);
            boolean isEmpty = decrypt == null || decrypt.length() == 0;
            if (isEmpty) {
                SharedPreferences sharedPreferences2 = sharedPrefs;
                String string2 = sharedPreferences2.getString("SHARE_PREFERENCE_USS_VALUE", "");
                Intrinsics.checkExpressionValueIsNotNull(string2, "sharedPrefs.getString(SH\u2026PREFERENCE_USS_VALUE, \"\")");
                decryptToken = string2;
            } else if (decrypt == null) {
                Intrinsics.throwNpe();
                decryptToken = decrypt;
            } else {
                decryptToken = decrypt;
            }
            ussValue = decryptToken;
        }
        return ussValue;
    }

    public final void setUssValue(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        ussValue = value;
        // The new value is written only in encrypted form. The unencrypted key is set to empty
        // only for an empty value, so clearing a token also stops getUssValue's fallback from
        // returning the old one.
        saveToPrefs("SHARE_PREFERENCE_USS_VALUE_ENCRYPT",AesCipher.Codec.encrypt("AES_KEY_PLACEHOLDER_32_CHARS_XXX", value));
        boolean isEmpty = value.length() == 0;
        if (isEmpty) {
            saveToPrefs("SHARE_PREFERENCE_USS_VALUE","");
        }
    }

    public final String getPtokenValue() {
        // Unlike the uss and stoken values, this one is kept unencrypted under a single key; an
        // empty stored value leaves the cache unloaded, so preferences are read again on the next
        // call.
        if (ptokenValue.length() == 0) {
            SharedPreferences sharedPreferences = sharedPrefs;
            String string = sharedPreferences.getString("SHARE_PREFERENCE_PTOKEN_VALUE", "");
            Intrinsics.checkExpressionValueIsNotNull(string, "sharedPrefs.getString(SH\u2026FERENCE_PTOKEN_VALUE, \"\")");
            ptokenValue = string;
        }
        return ptokenValue;
    }

    public final void setPtokenValue(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        ptokenValue = value;
        saveToPrefs("SHARE_PREFERENCE_PTOKEN_VALUE",value);
        boolean isEmpty = value.length() == 0;
        if (isEmpty) {
            saveToPrefs("SHARE_PREFERENCE_PTOKEN_VALUE","");
        }
    }

    public final String getStokenValue() {
        String decryptToken;
        // Same decrypt, fall back and cache sequence as getUssValue, using the stoken keys.
        if (stokenValue.length() == 0) {
            SharedPreferences sharedPreferences = sharedPrefs;
            String string = sharedPreferences.getString("SHARE_PREFERENCE_STOKEN_VALUE_ENCRYPT", "");
            AesCipher.Codec codec = AesCipher.Codec;
            Intrinsics.checkExpressionValueIsNotNull(string, "stokenEncryptToken");
            String decrypt = codec.decrypt("AES_KEY_PLACEHOLDER_32_CHARS_XXX", string);
            boolean isEmpty = decrypt == null || decrypt.length() == 0;
            if (isEmpty) {
                SharedPreferences sharedPreferences2 = sharedPrefs;
                String string2 = sharedPreferences2.getString("SHARE_PREFERENCE_STOKEN_VALUE", "");
                Intrinsics.checkExpressionValueIsNotNull(string2, "sharedPrefs.getString(SH\u2026FERENCE_STOKEN_VALUE, \"\")");
                decryptToken = string2;
            } else if (decrypt == null) {
                Intrinsics.throwNpe();
                decryptToken = decrypt;
            } else {
                decryptToken = decrypt;
            }
            stokenValue = decryptToken;
        }

        return stokenValue;
    }

    public final void setStokenValue(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        stokenValue = value;
        // As in setUssValue, only the encrypted entry gets the new value, and the unencrypted key
        // is emptied just for an empty value.
        saveToPrefs("SHARE_PREFERENCE_STOKEN_VALUE_ENCRYPT",AesCipher.Codec.encrypt("AES_KEY_PLACEHOLDER_32_CHARS_XXX", value));
        boolean isEmpty = value.length() == 0;
        if (isEmpty) {
            saveToPrefs("SHARE_PREFERENCE_STOKEN_VALUE","");
        }
    }

    public final String getPlatform() {
        String str = platform;
        // Throws an uninitialized-property exception until init sets platform; getCuid, getAppId
        // and getChannel follow the same rule.
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("platform");
        }
        return str;
    }

    public final String getCuid() {
        String str = cuid;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cuid");
        }
        return str;
    }

    public final String getAppId() {
        String str = appId;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appId");
        }
        return str;
    }

    public final String getChannel() {
        String str = channel;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
        }
        return str;
    }

    /**
     * Empties the three values in memory and in storage through their setters; the token names
     * stay as they were.
     */
    public final void clearTokens() {
        setUssValue("");
        setPtokenValue("");
        setStokenValue("");
    }

    public final String getLanguage() {
        Resources resources = application.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "application.resources");
        // Reads the locale of the app's current configuration, giving a language code such as en.
        String language = resources.getConfiguration().locale.getLanguage();
        Intrinsics.checkExpressionValueIsNotNull(language, "application.resources.co…iguration.locale.language");
        return language;
    }

    /**
     * A pair is added only when both name and value are non-empty; for example, a uss name U with
     * value x and an empty ptoken value give {U=x}. If two names are equal, the later put replaces
     * the earlier value. Each getter runs twice per token, so uncached names are read from
     * preferences twice.
     */
    public final Map<String, String> getTokenMap() {
        Map<String, String> hashMap = new HashMap<>();
        if (!(INSTANCE.getUssValue().length() == 0) && !(INSTANCE.getUss().length() == 0)) {
            hashMap.put(INSTANCE.getUss(), INSTANCE.getUssValue());
        }
        if (!(INSTANCE.getPtokenValue().length() == 0) && !(INSTANCE.getPtoken().length() == 0)) {
            hashMap.put(INSTANCE.getPtoken(), INSTANCE.getPtokenValue());
        }
        if (!(INSTANCE.getStokenValue().length() == 0) && !(INSTANCE.getStoken().length() == 0)) {
            hashMap.put(INSTANCE.getStoken(), INSTANCE.getStokenValue());
        }
        return hashMap;
    }
}
