package com.evrario.workservice.pages.resume.writeresume

import android.app.Dialog
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseActivity
import com.evrario.workservice.model.ResumeInputItemConfig

/**
 * Text-entry dialog for one resume item: the item title, an input pre-filled with the current
 * content (at most maxLimit characters, keyboard by type), cancel and confirm. Confirm checks the
 * text against the item's type and, when it passes, hands the trimmed text to onConfirm and closes.
 */
class ResumeInputDialog(activity: BaseActivity,
                        private val config: ResumeInputItemConfig,
                        private val onConfirm: (String) -> Unit) : Dialog(activity) {

    companion object {
        private val PHONE = Regex("^1\\d{10}$")
        private val EMAIL = Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")
        private val ID_CARD = Regex("^\\d{17}[\\dXx]$")
        private val DIGITS = Regex("^\\d+$")

        /**
         * The message to show for text that does not fit the item, or null when it fits. Empty
         * text always fits: it clears the item, and required items are caught by
         * ResumeFormValidator on save.
         */
        @JvmStatic
        fun check(config: ResumeInputItemConfig, text: String): String? {
            if (text.isEmpty()) return null
            if (text.length < config.minLimit) return "${config.title}至少${config.minLimit}个字"
            return when (config.type) {
                ResumeInputType.Phone -> if (PHONE.matches(text)) null else "请输入正确的手机号码"
                ResumeInputType.Email -> if (EMAIL.matches(text)) null else "请输入正确的邮箱地址"
                ResumeInputType.IDCardNumber -> if (ID_CARD.matches(text)) null else "请输入正确的身份证号"
                ResumeInputType.QQ -> if (DIGITS.matches(text)) null else "请输入正确的QQ号"
                ResumeInputType.Number -> {
                    val number = text.toIntOrNull()
                    if (number != null && number >= config.minNumber && number <= config.maxNumber) null
                    else "${config.title}请输入${config.minNumber}-${config.maxNumber}之间的数字"
                }
                else -> null
            }
        }
    }

    init {
        setContentView(R.layout.dialog_resume_input)
        findViewById<TextView>(R.id.inputTitleTv)!!.text = config.title
        val inputEt = findViewById<EditText>(R.id.inputEt)!!
        val countTv = findViewById<TextView>(R.id.inputCountTv)!!
        inputEt.filters = arrayOf(InputFilter.LengthFilter(config.maxLimit))
        inputEt.inputType = when (config.type) {
            ResumeInputType.Phone -> InputType.TYPE_CLASS_PHONE
            ResumeInputType.Number, ResumeInputType.QQ -> InputType.TYPE_CLASS_NUMBER
            ResumeInputType.Email -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            else -> InputType.TYPE_CLASS_TEXT
        }
        inputEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                countTv.text = "${s?.length ?: 0}/${config.maxLimit}"
            }
        })
        inputEt.setText(config.content.take(config.maxLimit))
        inputEt.setSelection(inputEt.text.length)
        findViewById<TextView>(R.id.inputCancelTv)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.inputConfirmTv)!!.setOnClickListener {
            val text = inputEt.text.toString().trim()
            val error = check(config, text)
            if (error != null) {
                ToastUtils.showToast(DefaultDialogConfig(), error)
            } else {
                onConfirm(text)
                dismiss()
            }
        }
    }
}
