/*
 * Tracks which EditTexts in a group hold text, keyed by the tag each was added with, and tells the
 * GroupListener after every edit whether all of them are filled. Each added field gets a watcher
 * that updates the shared filledTags set in afterTextChanged and then rescans every field. Fields
 * that already hold text when added are counted at once, but no callback fires until the first
 * edit.
 */
package com.evrario.pass.ui.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 把多个EditText放到一组，统计编辑初始内容是否空，和编辑结束后是否空。
 * 如果每个EditText都有内容就触发回调
 */
class EditTextGroup(private val groupTextWatcher: GroupListener) {
    private var editTexts = mutableListOf<EditText>()
    /**
     * Because a set holds each tag only once, two fields added with the same tag count once, and
     * the group can then never reach the all-filled count.
     */
    private val filledTags: MutableSet<String> = HashSet()

    private fun updateFilledTags() {
        for (editText in editTexts) {
            // This rescan only adds tags; removals happen in afterTextChanged, which runs just
            // before it.
            if (editText.editableText.isNotEmpty()) {
                // The cast relies on addEditText having set a String tag.
                filledTags.add(editText.tag as String)
            }
        }
    }

    /** 返回EditText个数  */
    val editTextCount: Int
        get() = editTexts.size

    /** 添加输入框并设置Tag */
    fun addEditText(editText: EditText, tag: String) {
        editText.tag = tag
        // The watcher is registered before the field joins editTexts.
        editText.addTextChangedListener(EditTextGroupWatcher(tag, filledTags, tag))
        // 初始已有内容时直接计入
        if (editText.editableText.isNotEmpty()) {
            filledTags.add(tag)
        }
        editTexts.add(editText)
    }

    interface GroupListener {
        fun onAllFilled()
        fun onNotAllFilled()
    }

    open inner class EditorTextWatcher  internal constructor(
        private val countSet: MutableSet<String>,
        private val editorTag: String
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // For example, clearing the field tagged "pwd" removes "pwd" from the set. With two
            // fields, the count drops to 1 and onNotAllFilled fires.
            if (s.isEmpty()) {
                countSet.remove(editorTag)
            } else {
                countSet.add(editorTag)
            }
            onContentChanged()
        }

        open fun onContentChanged() {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private inner class EditTextGroupWatcher(private val tag: String, countSet: MutableSet<String>,
            editorTag: String) : EditorTextWatcher(countSet, editorTag) {
        override fun onContentChanged() {
            updateFilledTags()
            // With two fields that both hold text, the set has size 2, which is at least
            // editTextCount, so onAllFilled fires.
            if (filledTags.size >= editTextCount) {
                groupTextWatcher.onAllFilled()
            } else if (filledTags.size >= 0) {
                groupTextWatcher.onNotAllFilled()
            }
        }
    }
}
