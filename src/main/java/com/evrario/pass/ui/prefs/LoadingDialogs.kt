/*
 * Builds a loading dialog from a layout resource, and shows or dismisses dialogs while catching
 * anything the window throws. createLoadingDialog returns the dialog without showing it. Callers
 * then pass it to showDialog and dismissDialog, which check isShowing first, so a repeated show or
 * dismiss does nothing.
 */
package com.evrario.pass.ui.prefs

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evrario.pass.ui.R

internal class LoadingDialogs {
    companion object LoadingDialogHelper {
        /** 创建loading对话框  */
        fun createLoadingDialog(context: Context): Dialog {
            val inflater =  LayoutInflater.from(context)
            val v = inflater.inflate(R.layout.lib_pass_layout_loading_dialog, null)// 得到加载view
            // These casts throw if either id is missing from the layout or is not of the cast
            // widget type.
            val layout = v.findViewById<View>(R.id.ll_loading) as LinearLayout// 加载布局
            // 加载提示文字
            val tvLoading = v.findViewById<View>(R.id.tv_loading) as TextView

            tvLoading.text = context.getString(R.string.loading)// 设置加载信息

            val loadingDialog = Dialog(context, R.style.LoadingDailog)// 创建自定义样式dialog
            // The back key cancels the dialog, but a touch outside it does not.
            loadingDialog.setCancelable(true)// 可以用“返回键”取消
            loadingDialog.setCanceledOnTouchOutside(false)
            loadingDialog.setContentView(layout,
                    LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT))// 设置布局

            return loadingDialog

        }

        fun showDialog(dialog: Dialog){
            // Any Throwable is printed and dropped, so the caller gets no sign that showing
            // failed.
            try { if(!dialog.isShowing) dialog.show() }
            catch (t:Throwable) {  t.printStackTrace()  }
        }

        fun dismissDialog(dialog: Dialog){
            // Dismissal failures are swallowed the same way, and the dialog may then stay on
            // screen.
            try { if(dialog.isShowing) dialog.dismiss() }
            catch (t:Throwable) {  t.printStackTrace()  }
        }
    }
}
