/*
 * Small extension helpers: showKeyboard asks for the soft keyboard 200 ms later, posted on the
 * view, and the other helpers delegate to helper objects.
 */
package com.evrario.workservice.input

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    postDelayed({
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }, 200)
}

fun Float.dpToPx(): Int = ViewUtilsKt.dpToPx(this)

fun String.formatDotYearMonth(): String = DateFormatKt.formatDotYearMonth(this)

fun String.removeKSuffix(): String = DateFormatKt.removeKSuffix(this)
