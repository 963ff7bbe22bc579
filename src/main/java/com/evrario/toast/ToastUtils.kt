package com.evrario.toast

import android.app.Application
import android.widget.Toast

/**
 * Shows a message as a toast. init(application) must run first: the application is the toast's
 * context. Android knows two toast lengths, so durations up to 2 s are short and longer ones long.
 */
object ToastUtils {
    private const val DEFAULT_DURATION_MS = 2000
    private lateinit var application: Application

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun showToast(config: DialogConfig, msg: String) = showToast(config, msg, DEFAULT_DURATION_MS)

    @JvmStatic
    fun showToast(config: DialogConfig, msg: String, durationMs: Int) {
        val length = if (durationMs > DEFAULT_DURATION_MS) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        Toast.makeText(application, msg, length).show()
    }

    @JvmStatic
    fun show(config: DialogConfig, msg: String) = showToast(config, msg)

    // Java callers use the bridge Kotlin makes for a defaulted durationMs (mask bit 4 = default),
    // under these four names.
    @JvmStatic
    fun `showToast$default`(self: ToastUtils, config: DialogConfig, msg: String, durationMs: Int, mask: Int, marker: Any?) =
            showToast(config, msg, if (mask and 4 != 0) DEFAULT_DURATION_MS else durationMs)

    @JvmStatic
    fun showToast(self: ToastUtils, config: DialogConfig, msg: String, durationMs: Int, mask: Int, marker: Any?) =
            `showToast$default`(self, config, msg, durationMs, mask, marker)

    @JvmStatic
    fun `show$default`(self: ToastUtils, config: DialogConfig, msg: String, durationMs: Int, mask: Int, marker: Any?) =
            `showToast$default`(self, config, msg, durationMs, mask, marker)

    @JvmStatic
    fun show(self: ToastUtils, config: DialogConfig, msg: String, durationMs: Int, mask: Int, marker: Any?) =
            `showToast$default`(self, config, msg, durationMs, mask, marker)
}
