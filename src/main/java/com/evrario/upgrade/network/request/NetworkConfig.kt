package com.evrario.upgrade.network.request

/**
 * Where the update server is. The host is a placeholder; the system property workservice.server
 * (e.g. "http://127.0.0.1:8099") takes its place when set.
 */
object NetworkConfig {
    val baseUrl: String get() = System.getProperty("workservice.server") ?: "https://upgrade.example"
    val upgradePath: String = "/upgrade/check"
    val readTimeout: Int = 15000
    val connectTimeout: Int = 15000
}
