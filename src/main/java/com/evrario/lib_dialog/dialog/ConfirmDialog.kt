/*
 * Builds and shows a non-cancelable confirmation dialog as a DialogFragment. The dialog has an
 * optional title, optional content text, a row or column of buttons and an optional close icon.
 * The Builder collects settings and copies them into a new instance in build. show adds the
 * fragment under its class name as tag, and createDialog, reached through onCreateDialog, inflates
 * one of two layouts and creates one TextView per button. dismiss and dismissAllowingStateLoss
 * forget the host Activity and buttons and remove the fragment only if it is the one registered
 * under that tag.
 */
package com.evrario.lib_dialog.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evrario.lib_dialog.ButtonMessage
import com.evrario.lib_dialog.ButtonStatus
import com.evrario.lib_dialog.DialogManager
import com.evrario.lib_dialog.R
import com.evrario.lib_dialog.text.TextFormatter
import com.evrario.lib_ui_view_menulayout.MenuLayout

class ConfirmDialog : DialogFragment() {
    private val buttons = ArrayList<ButtonMessage>()

    /**
     * An empty title selects the simpler layout without a title view in createDialog.
     */
    private var title: CharSequence = ""
    private var content: CharSequence? = null
    private var contentCentered: Boolean = false
    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var menuLayout: MenuLayout
    private var closeListener: ((ConfirmDialog) -> Unit)? = null
    private var contentFormatted: Boolean = false
    private lateinit var closeView: ImageView

    /**
     * Set by build and cleared by either dismiss method; while null, show returns without doing
     * anything, so a dismissed instance cannot be shown again.
     */
    private var hostActivity: FragmentActivity? = null

    class Builder(bHostedActivity: FragmentActivity) {

        private val activity: FragmentActivity = bHostedActivity
        private val buttons = ArrayList<ButtonMessage>()
        private var title: CharSequence = ""
        private var content: CharSequence? = null
        private var centered = false
        private var closeListener: ((ConfirmDialog) -> Unit)? = null
        private var contentFormatted = false

        fun centered(): Builder {
            centered = true
            return this
        }

        fun addButton(btnMessageWrapper: ButtonMessage): Builder {
            buttons.add(btnMessageWrapper)
            return this
        }

        fun title(title: CharSequence): Builder {
            this.title = title
            return this
        }

        fun content(content: CharSequence?): Builder {
            this.content = content
            return this
        }

        /**
         * Copies the builder state into a fresh instance, then clears the builder's button list so
         * a reused builder does not carry buttons into the next dialog.
         */
        fun build(): ConfirmDialog {
            val dialog = ConfirmDialog()
            dialog.title = title
            dialog.content = content
            dialog.contentCentered = centered
            dialog.contentFormatted = contentFormatted
            dialog.closeListener = closeListener
            dialog.buttons.addAll(buttons)
            buttons.clear()
            dialog.hostActivity = activity
            // Marks the fragment non-cancelable, so back press does not close it; createDialog
            // also blocks cancel and outside touch on the Dialog itself.
            dialog.setCancelable(false)
            return dialog
        }
    }

    private class ButtonClickListener(private val button: ButtonMessage,
                                      private val confirmDialog: ConfirmDialog,
                                      private val dialog: Dialog
    ) : View.OnClickListener {

        /**
         * Without a delegate the click closes the Dialog; with one, only the delegate runs and
         * closing is left to it, for example by calling dismiss on the passed ConfirmDialog.
         */
        override fun onClick(view: View?) {
            val delegate: ((ConfirmDialog) -> Unit)? = button.btnClickDelegate
            if (delegate == null) {
                dialog.dismiss()
            } else {
                delegate.invoke(confirmDialog)
            }
        }
    }

    private fun createButton(button: ButtonMessage, i: Int, count: Int, isVertical: Boolean): TextView {
        val textView = TextView(activity)
        // Buttons with ThemeStatus get fake-bold text; every other status keeps normal weight.
        when (button.btnStatus) {
            is ButtonStatus.ThemeStatus -> textView.paint.run {
                isFakeBoldText = true
            }
        }
        val height = DialogManager.instance.dpToPx(45F)
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        textView.gravity = Gravity.CENTER
        textView.text = button.name
        textView.isEnabled = button.btnStatus.isTouchable()
        // Chooses the background by position. Stacked, with 3 buttons, indices 0 and 1 are plain
        // white and index 2 gets the bottom drawable. In the two-per-row case, index 0 gets the
        // left drawable and index 1 the right one.
        when {
            isVertical -> if (i != count - 1) {
                textView.setBackgroundColor(activity!!.resources.getColor(R.color.lib_dialog_white))
            } else {
                textView.setBackgroundResource(R.drawable.lib_dialog_bottom_btn)
            }
            i == 0 -> textView.setBackgroundResource(R.drawable.lib_dialog_left_btn)
            i != count - 1 -> textView.setBackgroundColor(activity!!.resources.getColor(R.color.lib_dialog_white))
            else -> textView.setBackgroundResource(R.drawable.lib_dialog_right_btn)
        }
        textView.setTextColor(activity!!.resources.getColor(button.btnStatus.getColorRes()))
        return textView
    }

    /**
     * Exactly two buttons sit side by side; any other count, including 0 or 1, is stacked one per
     * line. The return value is true for the stacked case and feeds createButton's isVertical.
     */
    private fun setupMenuLayout(): Boolean {
        menuLayout.removeAllViews()
        if (buttons.size == 2) {
            menuLayout.numberPerLine = 2
        } else {
            menuLayout.numberPerLine = 1
        }
        return buttons.size != 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builder state and button callbacks are not kept across recreation, so a restored
        // instance closes itself.
        if (savedInstanceState != null) {
            // Restoring hostActivity lets dismissAllowingStateLoss find this fragment by tag;
            // otherwise the tag lookup would yield null and the restored fragment would remain.
            hostActivity = activity
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDialog()
    }

    override fun dismiss() {
        // Looks the fragment up by the same tag show uses, so a second instance of this class is
        // not removed by mistake; host and buttons are cleared either way.
        val currentDialog = hostActivity?.getSupportFragmentManager()?.findFragmentByTag(javaClass.getName())
        hostActivity = null
        buttons.clear()
        if (currentDialog == this) {
            super.dismiss()
        }
    }

    override fun dismissAllowingStateLoss() {
        val currentDialog = hostActivity?.getSupportFragmentManager()?.findFragmentByTag(javaClass.getName())
        hostActivity = null
        buttons.clear()
        if (currentDialog == this) {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * Does nothing when there is no host, when this instance is already the fragment under the
     * tag, when the Activity is finishing, or when state is saved, because committing a show then
     * would fail.
     */
    fun show() {
        if (hostActivity?.getSupportFragmentManager() == null) return
        val currentDialog =
                hostActivity?.getSupportFragmentManager()?.findFragmentByTag(javaClass.getName())
        if (currentDialog != this) {
            if (hostActivity?.isFinishing() != true) {
                if (hostActivity?.getSupportFragmentManager()?.isStateSaved() == true) return
                val transaction = hostActivity?.getSupportFragmentManager()?.beginTransaction()
                show(transaction, javaClass.name)
            }
        }
    }

    fun createDialog(): Dialog {
        // A non-empty title uses the layout with a title view; a title that is a String goes
        // through TextFormatter, while any other CharSequence, such as styled text, is used
        // unchanged.
        val rlContentView = if (title.isNotEmpty()) {
                val rlContentView: View? = View.inflate(activity, R.layout.lib_dialog_message_confirm, null)
            titleView = rlContentView?.findViewById<View>(R.id.tv_title) as TextView
            titleView.run {
                    val sequence: CharSequence = this@ConfirmDialog.title.run {
                        if(this is String){
                            TextFormatter().format(this) as CharSequence
                        } else {
                            this@ConfirmDialog.title
                        }
                    }
                    text = sequence
            }
            contentView = rlContentView?.findViewById<View>(R.id.tv_content) as TextView
            contentView.run {
                if (contentCentered) {
                    gravity = Gravity.CENTER
                }
            }
            val contentText = this.content
            contentView.run {
                // Null or empty content hides the content view entirely instead of leaving a blank
                // line.
                if (contentText == null || contentText.isEmpty()) {
                    visibility = View.GONE
                } else {
                    val sequence: CharSequence = if (contentFormatted) {
                        TextFormatter().format(contentText as String) as CharSequence
                    } else {
                        contentText
                    }
                    text = sequence
                    visibility = View.VISIBLE
                }
            }
            rlContentView
        } else {
            val rlContentView: View? = View.inflate(activity, R.layout.lib_dialog_simple_message_confirm, null)
            contentView = rlContentView?.findViewById<View>(R.id.tv_content) as TextView
            val contentText = this.content
            contentView.run {
                if (contentText == null || contentText.isEmpty()) {
                    visibility = View.GONE
                } else {
                    val sequence: CharSequence = if (contentFormatted) {
                        TextFormatter().format(contentText as String) as CharSequence
                    } else {
                        contentText
                    }
                    text = sequence
                    visibility = View.VISIBLE
                }
            }
            rlContentView
        }
        menuLayout = rlContentView?.findViewById<View>(R.id.menulayout) as MenuLayout
        closeView = rlContentView?.findViewById<View>(R.id.iv_close) as ImageView
        val dialog = Dialog(activity!!, R.style.NXDialogStyle)
        dialog.setContentView(rlContentView)
        val windowManager = activity!!.getWindow().getWindowManager()
        val display = windowManager.getDefaultDisplay()
        val layoutParams = dialog.getWindow()!!.getAttributes()
        // The dialog is 76% of the display width, e.g. 1080 px gives 820 after truncating 820.8.
        layoutParams.width = (display.getWidth() * 0.76).toInt()
        dialog.getWindow()!!.setAttributes(layoutParams)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val buttons = buttons
        // The stacked-or-row choice must be made before the loop, since each button's background
        // depends on it and on its index.
        val isVertical = setupMenuLayout()
        var i = 0

        for (button in buttons) {
            val textView = createButton(button, i, buttons.size, isVertical)
            textView.setOnClickListener(ButtonClickListener(button, this, dialog))
            menuLayout.addView(textView)
            i++
        }
        // The close icon appears only when a close listener exists; tapping it passes this
        // ConfirmDialog to the listener, which decides whether to dismiss.
        closeView.visibility = if (closeListener == null) View.GONE else View.VISIBLE
        closeView.setOnClickListener {
            val dialog = this
            if (dialog.closeListener != null) {
                dialog.closeListener!!.invoke(this)
            }
        }
        return dialog
    }

}
