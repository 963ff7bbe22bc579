/*
 * Builds a request parameter string from a request model by reflection. Each field annotated with
 * PassParam whose paramType matches the requested one becomes name=value, URL-encoded when encode
 * is true. The pairs are joined with "&". Subclasses such as UpgradeRequestModel supply the
 * annotated fields.
 */
package com.evrario.upgrade.network.model

import android.util.Log
import com.evrario.upgrade.network.annotation.EnumParamType
import com.evrario.upgrade.network.annotation.PassParam
import java.net.URLEncoder

fun BaseRequestModel.toRequestParamString(paramType :EnumParamType, encode:Boolean = false):String {
    val sb = StringBuilder()
    // Only fields declared on the runtime class itself are scanned, so fields inherited from a
    // superclass are skipped.
    for (field in this.javaClass.declaredFields) {
        // 对于每个属性，获取属性名
        field.isAccessible = true
        val annotation = field.getAnnotation(PassParam::class.java)
        if (annotation != null && annotation.paramType == paramType) {
            // A null field value is written as the text "null".
            val param = field.get(this)
            sb.append(if (encode) URLEncoder.encode(field.name) else field.name)
                .append("=")
                .append(if (encode) URLEncoder.encode(param.toString()) else param.toString())
            sb.append("&")
            Log.e("param", field.name + ":" + field[this])
        }
    }
    // Removes the trailing "&", so two fields give "a=1&b=2"; with no matching fields the result
    // is an empty string.
    if (sb.isNotEmpty()) {
        sb.deleteCharAt(sb.length - 1)
    }
    return sb.toString()
}

/**
 * Base of the update requests; their @PassParam fields are the parameters.
 */
open class BaseRequestModel
