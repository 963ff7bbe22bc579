/*
 * Collects dialog settings through chained setters and turns them into a Dialog using the
 * lib_pass_dialog_alert layout. create reads the stored fields only when it runs, so setters must
 * be called before it, and each call builds a new dialog. The title, the optional top and content
 * views and the two buttons are shown or hidden depending on which fields are set. Both buttons
 * dismiss the dialog before invoking their listener with type 0.
 */
package com.evrario.pass.ui.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.evrario.pass.ui.R

/**
 * 自定dialog的builder
 */
class AlertDialogBuilder(private val mContext: Context) {

    /**
     * An empty title, the default, hides the title view and adds margins around the message
     * instead.
     */
    private var title: CharSequence = ""
    private var positiveText: CharSequence? = null
    private var positiveListener: ((dialog: Dialog, type: Int) -> Unit)? = null
    private var negativeText: CharSequence? = null
    private var negativeListener: ((dialog: Dialog, type: Int) -> Unit)? = null
    private var message: CharSequence? = null
    private var keyListener: DialogInterface.OnKeyListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var topView: View? = null
    private var contentView: View? = null

    fun create(): Dialog {
        val dialog = Dialog(mContext, R.style.Dialog)
        dialog.setContentView(R.layout.lib_pass_dialog_alert)
        // Both dimensions wrap the content, so the dialog sizes to its views rather than to the
        // theme's width.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)//更改宽度

        val tvTitle = dialog.findViewById<View>(R.id.tv_title) as TextView
        val tvContent = dialog.findViewById<View>(R.id.tv_content) as TextView
        val btnCancel = dialog.findViewById<View>(R.id.btn_cancel) as Button
        val btnOk = dialog.findViewById<View>(R.id.btn_ok) as Button

        // The message is parsed as HTML, so markup such as bold tags renders in the text view.
        tvContent.text = Html.fromHtml(message.toString())
        if (title.isEmpty()) {
            tvTitle.visibility = View.GONE
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // With the title gone, the message gets lib_pass_25dp at the sides and lib_pass_30dp
            // above and below.
            val topMargin = mContext.resources.getDimensionPixelSize(R.dimen.lib_pass_30dp)
            val margin = mContext.resources.getDimensionPixelSize(R.dimen.lib_pass_25dp)
            params.setMargins(margin, topMargin, margin, topMargin)
            tvContent.layoutParams = params
        } else {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = title
        }
        // A top view takes the place of the scrolling message: ll_main is shown with the view
        // added, and scrollView is hidden.
        if (topView != null) {
            val llMain = dialog.findViewById<View>(R.id.ll_main) as LinearLayout
            llMain.visibility = View.VISIBLE
            llMain.addView(topView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val scrollView = dialog.findViewById<View>(R.id.scrollView) as ScrollView
            scrollView.visibility = View.GONE
        }
        if (contentView != null) {
            val llContent = dialog.findViewById<View>(R.id.ll_content) as LinearLayout
            llContent.visibility = View.VISIBLE
            // Clears whatever the layout placed in ll_content before the custom view is added to
            // fill it.
            llContent.removeAllViews()
            llContent.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // Only null hides a button; an empty string still shows it, with blank text.
        if (negativeText != null) {
            btnCancel.text = negativeText
            btnCancel.setOnClickListener {
                dialog.dismiss()
                if (negativeListener != null) {
                    negativeListener?.invoke(dialog, 0)
                }
            }
        } else {
            btnCancel.visibility = View.GONE
            // When only the OK button remains, it takes the lib_pass_dialog_bottom_btn background
            // meant for a lone button.
            btnOk.setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.lib_pass_dialog_bottom_btn))
        }
        if (positiveText != null) {
            btnOk.text = positiveText
            btnOk.setOnClickListener {
                dialog.dismiss()
                positiveListener?.invoke(dialog, 0)
            }
        } else {
            btnOk.visibility = View.GONE
            // Mirrors the case above: the cancel button takes that background when it is the only
            // one left.
            btnCancel.setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.lib_pass_dialog_bottom_btn))
        }
        // The key and cancel listeners are attached only when set, so the Dialog's defaults apply
        // otherwise.
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener)
        }
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener)
        }
        return dialog
    }

    fun setTitle(title: CharSequence): AlertDialogBuilder {
        this.title = title
        return this
    }

    /**
     * The listener is stored even when positiveText is null, but it is never attached in that case
     * because create hides the button.
     */
    fun setPositiveButton(positiveText: CharSequence?, listener: (dialog: Dialog, type: Int) -> Unit): AlertDialogBuilder {
        this.positiveText = positiveText
        this.positiveListener = listener
        return this
    }

    fun setMessage(message: CharSequence): AlertDialogBuilder {
        this.message = message
        return this
    }

    fun setNegativeButton(negativeText: CharSequence?, listener: (dialog: Dialog, type: Int) -> Unit): AlertDialogBuilder {
        this.negativeText = negativeText
        this.negativeListener = listener
        return this
    }
}
