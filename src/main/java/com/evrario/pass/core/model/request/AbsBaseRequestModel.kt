/*
 * Builds the parameter and header strings for request models from two sources: values read from
 * SessionStore and the model's own fields tagged with PassParam. toRequestParamString starts from
 * addFormCommonParams only for FORM parameters, appends each matching field as name=value&, then
 * drops the final '&'. createCookie separately joins the non-empty tokenMap entries into a single
 * COOKIE header.
 */
package com.evrario.pass.core.model.request

import com.evrario.pass.core.SessionStore.INSTANCE as SessionStore
import com.evrario.pass.core.annotation.EnumParamType
import com.evrario.pass.core.annotation.PassParam

import java.util.HashMap
import java.util.Locale

/**
 * 添加业务通用参数
 */
fun AbsBaseRequestModel.addFormCommonParams(): StringBuilder {

    // Any language other than Chinese, including an unset one, falls back to "en".
    val passLang = if (SessionStore.language == Locale.CHINESE.language) {
        "zh"
    } else if (SessionStore.language == java.util.Locale.ENGLISH.language) {
        "en"
    } else {
        "en"
    }

    val stringBuilder = java.lang.StringBuilder()
    // Every pair ends in '&' so field pairs can follow directly; these session values are never
    // URL-encoded, even when the caller asks for encoding.
    stringBuilder.append("platform=" + SessionStore.platform + "&")
    stringBuilder.append("cuid=" + SessionStore.cuid + "&")
    stringBuilder.append("appid=" + SessionStore.appId + "&")
    stringBuilder.append("channel=" + SessionStore.channel + "&")
    stringBuilder.append("ENV_LANG=" + passLang + "&")
    return stringBuilder
}

internal fun createCookie(): HashMap<String, String> {
    val weakHashMap = SessionStore.tokenMap
    val builder = java.lang.StringBuilder()
    val hashMap = HashMap<String, String>()
    var count = 0
    for (entry in weakHashMap.entries) {
        if (!android.text.TextUtils.isEmpty(entry.value)) {
            builder.append(entry.key).append("=").append(entry.value).append(";")
            count++
        }
    }
    // The trailing ';' is dropped only when more than one entry was written, so a single token
    // gives "k=v;" and no tokens give an empty string.
    if (count > 1) {
        builder.deleteCharAt(builder.length - 1)
    }
    hashMap["COOKIE"] = builder.toString()
    return hashMap
}

fun AbsBaseRequestModel.toRequestParamString(paramType: EnumParamType, encode: Boolean = false): String {
    val ret = if (paramType == EnumParamType.FORM) addFormCommonParams() else java.lang.StringBuilder()
    // declaredFields covers only the concrete class's own fields, so a field declared in a
    // superclass is not sent; a field whose value is null is skipped entirely.
    for (field in this.javaClass.declaredFields) {
        field.isAccessible = true
        val annotation = field.getAnnotation(PassParam::class.java) ?: continue
        if (annotation.paramType != paramType) continue
        val value = field.get(this) ?: continue
        val name = if (encode) java.net.URLEncoder.encode(field.name) else field.name
        val valueStr = if (encode) java.net.URLEncoder.encode(value.toString()) else value.toString()
        ret.append(name).append("=").append(valueStr).append("&")
    }
    // Trims the last '&'; e.g. GetSmsRequestModel(phone = "123") as FORM ends
    // "...&ENV_LANG=en&phone=123". For QUERY with no matching fields the result is an empty
    // string.
    if (ret.isNotEmpty()) {
        ret.deleteCharAt(ret.lastIndex)
    }
    return ret.toString()
}
