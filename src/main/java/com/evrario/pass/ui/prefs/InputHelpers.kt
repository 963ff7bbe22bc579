/*
 * Validates text typed into EditText fields and shows short toasts through the application context
 * held by PassUiManager. Every check relies on isBlank, which treats null, empty or
 * whitespace-only input as blank, and on getTrimmedText, which compares values after stripping
 * their ends. Each check method takes a showTips flag that decides whether a failing case also
 * shows a string-resource toast, and it returns the boolean result either way.
 */
package com.evrario.pass.ui.prefs

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import com.evrario.pass.ui.PassUiManager.INSTANCE as PassUiManager
import com.evrario.pass.ui.R

internal class InputHelpers {
    companion object InputChecker {
        /**
         * Exposes the companion object as a plain static field named instance, so Java callers can
         * reach these helpers through it.
         */
        @JvmField val instance = this
        fun showToastRes(textRes: Int) {
            // Resolves the resource against the application context, so no activity is needed to
            // show the toast.
            val msg = PassUiManager.application.getString(textRes)
            Toast.makeText(PassUiManager.application, msg, Toast.LENGTH_SHORT).show()
        }

        /** 隐藏软键盘  */
        fun hideKeyboard(activity: Activity?) {
            // Returns early when there is no activity or no focused view, or when the focused view
            // has no window token, because hideSoftInputFromWindow needs that token.
            if (activity == null || activity.currentFocus == null || activity.currentFocus!!.windowToken == null) {
                return
            }
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (!imm.isActive)
                return
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(
                    activity.currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
        }

        /** 显示提示框  */
        fun showToast(msg: String) {
            Toast.makeText(PassUiManager.application, msg, Toast.LENGTH_SHORT).show()
        }
        /** 检查两次输入密码是否匹配 */
        fun checkPasswordsMatch(newEditText: EditText, confirmEditText: EditText, showTips: Boolean): Boolean {
            // The checks stop at the first failure, so at most one toast appears: blank new
            // password first, then blank confirmation, then a mismatch of the trimmed texts. For
            // example, " abc" and "abc " match because both trim to "abc".
            if (isBlank(newEditText)) {
                if (showTips) {
                    showToastRes(R.string.please_input_new_pwd)
                }
                return false
            } else if (isBlank(confirmEditText)) {
                if (showTips)
                    showToastRes(R.string.please_confirm_new_pwd)
                return false
            } else if (getTrimmedText(confirmEditText) != getTrimmedText(newEditText)) {
                if (showTips) {
                    showToastRes(R.string.two_pwd_differ_tips)
                }
                return false
            }
            return true
        }

        /** 检查账号是否为空，为空时返回true */
        fun checkAccountFilled(editText: EditText, showTips: Boolean): Boolean {
            // True here means the account is missing, so callers treat true as the failure case.
            if (isBlank(editText)) {
                if (showTips) {
                    showToastRes(R.string.account_null_tips)
                }
                return true
            }
            return false
        }

        /** 获取去掉首尾空格后文本 */
        fun getTrimmedText(editText: EditText): String {
            if (isBlank(editText)) {
                return ""
            }
            // Trims every character whose code is at most that of a space, so tabs and newlines at
            // the ends are removed too.
            return editText.getText().toString().trim { it <= ' ' }
        }

        /** 是否为空,EditText的空格也会为true  */
        fun isBlank(editText: EditText?): Boolean {
            // The conditions short-circuit left to right, so getText is never called on a null
            // EditText.
            if (editText == null || editText.getText() == null || editText.getText().length == 0) {
                return true
            }
            val trimedStr = editText.getText().toString().trim { it <= ' ' }
            return TextUtils.isEmpty(trimedStr)
        }
        /** 检查验证码是否为空，为空时返回true  */
        fun checkVCodeFilled(editText: EditText, showTips: Boolean): Boolean {
            // As with the account check, true means the code was left blank.
            if (isBlank(editText)) {
                if (showTips) {
                    showToastRes(R.string.vcode_null_tips)
                }
                return true
            }
            return false
        }

        /** 检查手机号码是否有效 */
        fun checkPhoneValid(editText: EditText, showTips: Boolean): Boolean {
            val phone = getTrimmedText(editText)

            // Only the length is tested, and only the ends are trimmed. "138 0000 0000" has 13
            // characters and fails, while any 11 characters, letters included, pass.
            if (!TextUtils.isEmpty(phone) && phone.length == 11) {
                // 手机号码为11位
                return true
            } else {
                if (showTips) {
                    showToastRes(R.string.please_input_phone)
                }
                return false
            }
        }

    }
}
