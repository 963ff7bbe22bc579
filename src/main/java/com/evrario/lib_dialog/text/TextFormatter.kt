package com.evrario.lib_dialog.text

import android.text.Html

/**
 * Turns dialog text written with simple HTML markup (such as <b> or <font color>) into styled
 * text; plain text comes back as it was.
 */
class TextFormatter {
    @Suppress("DEPRECATION")
    fun format(text: String): CharSequence = Html.fromHtml(text)
}
