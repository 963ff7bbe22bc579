package com.evrario.pass.core.net

/**
 * Where pass requests go. baseUrl is the pass URL that PassUiManager.initialize hands to
 * SessionStore.init; the timeouts are in milliseconds.
 */
object NetConfig {
    var baseUrl: String = ""
        private set
    val readTimeout = 15_000
    val connectTimeout = 15_000

    fun setPassUrl(passUrl: String) {
        baseUrl = passUrl
    }
}
