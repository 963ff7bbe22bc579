/*
 * Once the user is logged in, asks UserInfoManager to refresh the user info. If the refresh
 * succeeds and the user's pending message has a non-empty redirect, it shows a confirm dialog
 * built from that message. The cancel button only dismisses the dialog; the confirm button
 * dismisses it and opens the redirect in the activity. register passes the listener straight to
 * refreshUserInfo without adding it to the manager's list, so the load callback calls it once with
 * its own flag set.
 */
package com.evrario.workservice.media;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.evrario.lib_dialog.ButtonMessage;
import com.evrario.lib_dialog.ButtonStatus;
import com.evrario.lib_dialog.DialogManager;
import com.evrario.lib_dialog.dialog.ConfirmDialog;
import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.manager.UserInfoManager;
import com.evrario.workservice.model.UserInfoMessageModel;
import com.evrario.workservice.model.UserInfoModel;
import com.evrario.workservice.network.task.MessageItemModel;
import com.evrario.workservice.pass.SessionManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageDialogHelper {
    private final FragmentActivity activity;

    private final Function2<Boolean, Boolean, Unit> listener = new ShowMessageCallback();

    final class ShowMessageCallback extends Lambda<Unit> implements Function2<Boolean, Boolean, Unit> {
        ShowMessageCallback() {
            super(2);
        }

        @Override
        public Unit invoke(Boolean success, Boolean singleInvoke) {
            handleResult(success.booleanValue(), singleInvoke.booleanValue());
            return Unit.INSTANCE;
        }

        public final void handleResult(boolean success, boolean singleInvoke) {
            // Only success matters here; the second flag is not read, and a failure shows nothing.
            if (success) {
                MessageDialogHelper.this.showMessageDialog();
            }
        }
    }

    public final FragmentActivity getActivity() {
        return this.activity;
    }

    public MessageDialogHelper(FragmentActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
    }

    public final void register() {
        // When logged out nothing happens; refreshUserInfo would only have reported failure, which
        // shows nothing anyway.
        if (!SessionManager.INSTANCE.isLoggedIn()) {
            return;
        }
        UserInfoManager.INSTANCE.refreshUserInfo(this.listener);
    }

    private final void showMessageDialog() {
        // Reads the info the load callback stored just before calling the listener on success.
        UserInfoModel info = UserInfoManager.INSTANCE.getUserInfo();
        UserInfoMessageModel message;
        MessageItemModel messageItem;
        String redirect;
        if (info != null && (message = info.getMessage()) != null && (messageItem = message.getMessage()) != null) {
            redirect = messageItem.getRedirect();
        } else {
            redirect = null;
        }
        // An absent or empty redirect means no dialog. The chained getters cannot be null here
        // because redirect was read through them.
        if (redirect != null && info.getMessage().getMessage().getRedirect().length() != 0) {
            ConfirmDialog.Builder builder = DialogManager.instance.createDialogBuilder(this.activity);
            String title = info.getMessage().getMessage().getTitle();
            // A null title or content is shown as an empty string.
            if (title == null) {
                title = "";
            }
            ConfirmDialog.Builder titledBuilder = builder.title(title);
            String content = info.getMessage().getMessage().getContent();
            if (content == null) {
                content = "";
            }
            titledBuilder.content(content).centered().addButton(new ButtonMessage("取消", ButtonStatus.GreyStatus.instance, DismissDialogAction.INSTANCE)).addButton(new ButtonMessage("去完成", ButtonStatus.ThemeStatus.instance, new RedirectConfirmAction(info))).build().show();
        }
    }

    final class RedirectConfirmAction extends Lambda<Unit> implements Function1<DialogFragment, Unit> {
        final UserInfoModel info;

        RedirectConfirmAction(UserInfoModel info) {
            super(1);
            this.info = info;
        }

        @Override
        public Unit invoke(DialogFragment dialogFragment) {
            openRedirect(dialogFragment);
            return Unit.INSTANCE;
        }

        public final void openRedirect(DialogFragment dialog) {
            Intrinsics.checkParameterIsNotNull(dialog, "dialog");
            dialog.dismiss();
            Context context = MessageDialogHelper.this.getActivity();
            // Reads from the model captured when the dialog was built, so a later change in
            // UserInfoManager does not alter the link opened.
            String redirect = this.info.getMessage().getMessage().getRedirect();
            ViewUtilsKt.openUrl(context, redirect);
        }
    }
}
