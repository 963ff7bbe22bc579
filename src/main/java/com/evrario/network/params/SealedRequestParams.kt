/*
 * Describes request parameters. JSON parameters supply their own body string. Form parameters turn
 * their own fields into string maps by reflection: fields annotated UrlParam go to the URL map,
 * and all other fields go to the form map. Fields are gathered from the concrete class up to
 * AbsFormRequestParams, superclass fields first. Each field is then filtered and converted to
 * text.
 */
package com.evrario.network.params

import com.google.gson.Gson
import com.evrario.network.anno.AllowNull
import com.evrario.network.anno.UrlParam
import com.evrario.network.anno.isFieldNeedVerify
import java.lang.reflect.Field

sealed class SealedRequestParams : RequestParams {

    abstract class AbsJsonRequestParams : SealedRequestParams() {
        abstract fun getJsonBody(): String
    }

    abstract class AbsFormRequestParams : SealedRequestParams() {

        override fun getFormParams(): Map<String, String> {
            return formatToMap()
        }

        override fun getUrlParams(): Map<String, String> {
            return formatToMap(true)
        }

        private fun formatToMap(isUrlParams: Boolean = false): Map<String, String> {
            val map = HashMap<String, String>()
            getAllParams(this.javaClass)?.forEach {
                // Makes private fields readable for get(this) below.
                it.isAccessible = true
                // The same field list is walked for both maps. For example, a UrlParam field is
                // skipped when building form params because true != false.
                if (isUrlParams != it.isAnnotationPresent(UrlParam::class.java)) {
                    return@forEach
                }

                // For fields that isFieldNeedVerify selects, a null value is dropped unless the
                // field carries AllowNull.
                if (it.isFieldNeedVerify() && !doNullVerify(it)) {
                    return@forEach
                }

                // The map is keyed by field name, so a subclass field with the same name as a
                // superclass field overwrites it, since superclass fields are added first.
                val fieldName = it.name
                val fieldType = it.type
                val fieldValue = it.get(this)

                when (fieldValue) {
                    // Short, Long, Float, Double and Byte here match only their companion objects
                    is Int, Short, Long, Float, Double, Byte, is Boolean -> map.put(fieldName, fieldValue.toString())
                    is String -> {
                        if (it.isFieldNeedVerify() && !doEmptyVerify(it)) {
                            return@forEach
                        } else {
                            map.put(fieldName, fieldValue)
                        }
                    }
                    is Char -> map.put(fieldName, fieldValue.toString())
                    else -> map.put(fieldName, Gson().toJson(fieldValue, fieldType))
                }
            }
            return map
        }

        // Collects the declared fields of every subclass, superclass fields first
        private fun getAllParams(c: Class<*>): MutableList<Field>? {
            // Recursion ends here, so fields declared in AbsFormRequestParams and its ancestors
            // are never included.
            if (c == AbsFormRequestParams::class.java) return null
            val list = arrayListOf<Field>()
            val superClass = c.getSuperclass()
            getAllParams(superClass)?.let {
                list.addAll(it)

            }
            // declaredFields includes private and static fields, not inherited ones.
            list.addAll(c.declaredFields)
            return list
        }

        private fun doNullVerify(field: Field): Boolean {
            return field.isAnnotationPresent(AllowNull::class.java) || field.get(this) != null
        }

        /**
         * Non-String values always pass, and only an empty String fails.
         */
        private fun doEmptyVerify(field: Field): Boolean {
            return field.get(this).let {
                if (it is String) {
                    it.toString().isNotEmpty()
                } else {
                    true
                }
            }
        }
    }
}
