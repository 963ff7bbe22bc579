/*
 * A request's host, path, and its form and URL parameter maps.
 */
package com.evrario.network.params

interface RequestParams {
    val host: String

    val path: String

    fun getFormParams(): Map<String, String>

    fun getUrlParams(): Map<String, String>
}
