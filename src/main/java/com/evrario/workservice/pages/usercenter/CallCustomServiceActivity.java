/*
 * Runs as an invisible activity that only hosts a dialog offering to call a phone number passed in
 * the launch intent. onCreate makes the window fully transparent and shows the dialog. Cancel
 * finishes the activity. Dial either places the call through a CALL intent or, on API 23 and above
 * without CALL_PHONE, requests the permission and leaves the dialog open.
 * onRequestPermissionsResult completes the call once the grant arrives, using the number stored in
 * a field when the dialog was built.
 */
package com.evrario.workservice.pages.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evrario.lib_dialog.ButtonMessage;
import com.evrario.lib_dialog.ButtonStatus;
import com.evrario.lib_dialog.DialogManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CallCustomServiceActivity extends FragmentActivity {

    private String phoneNumber = "";

    private final String[] requiredPermissions = new String[]{"android.permission.CALL_PHONE"};

    /**
     * Returns true below API 23, where permissions are granted at install. Otherwise it returns
     * false as soon as any entry is not PERMISSION_GRANTED (0); an empty array yields true.
     */
    private final boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != 0) {
                    return false;
                }
            }
            return true;
        }
    }

    private final void showCallDialog() {
        // Null when the activity is started without the phone_num extra; the field then holds
        // null.
        String phoneExtra = this.getIntent().getStringExtra("phone_num");
        this.phoneNumber = phoneExtra;
        DialogManager.instance.createDialogBuilder(this).content("客服电话：" + this.phoneNumber).addButton(new ButtonMessage("取消", ButtonStatus.BlackStatus.instance, new Function1<android.support.v4.app.DialogFragment, Unit>() {
            @Override
            public Unit invoke(android.support.v4.app.DialogFragment dialog) {
                CallCustomServiceActivity.this.finish();
                dialog.dismiss();
                return Unit.INSTANCE;
            }
        })).addButton(new ButtonMessage("拨打", ButtonStatus.ThemeStatus.instance, new Function1<android.support.v4.app.DialogFragment, Unit>() {
            @Override
            public Unit invoke(android.support.v4.app.DialogFragment dialog) {
                // Request code 1 ties this request to the branch in onRequestPermissionsResult.
                // The dialog stays up while the system prompt is shown.
                if (Build.VERSION.SDK_INT >= 23 && !hasPermissions(CallCustomServiceActivity.this, CallCustomServiceActivity.this.requiredPermissions)) {
                    ActivityCompat.requestPermissions(CallCustomServiceActivity.this, CallCustomServiceActivity.this.requiredPermissions, 1);
                } else {
                    dial();
                    finish();
                    dialog.dismiss();
                }
                return Unit.INSTANCE;
            }
        })).build().show();
    }

    private final void dial() {
        // ACTION_CALL places the call directly without the dialer's confirmation, which is why
        // CALL_PHONE is required.
        Intent intent = new Intent("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are passed to the superclass.
        if (requestCode != 1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            int grantIndex = 0;
            int requestedPermissionsCount = permissions.length;
            int position = 0;

            // Walks the results in step with the permissions; grantIndex is always position + 1.
            // With the single CALL_PHONE entry, a grant dials and finishes. A denial shows a long
            // toast (duration 1) only while the system still allows a rationale.
            while (position < requestedPermissionsCount) {
                ++grantIndex;
                if (grantResults[grantIndex - 1] != 0) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[grantIndex - 1])) {
                        Toast.makeText(this, "请打开拨打电话权限!", 1).show();
                    }
                } else {
                    this.dial();
                    this.finish();
                }
                ++position;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window currentWindow = this.getWindow();
        WindowManager.LayoutParams attributes = currentWindow.getAttributes();
        // Alpha 0 hides the activity's own window, so only the dialog is visible.
        attributes.alpha = 0.0F;
        currentWindow.setAttributes(attributes);
        this.showCallDialog();
    }

    public static final CallCustomServiceActivity.Launcher launcher = new CallCustomServiceActivity.Launcher(null);

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the number under phone_num, the key that showCallDialog reads.
         */
        public final void start(AppCompatActivity activity, String phoneNum) {
            Intent intent = new Intent(activity, CallCustomServiceActivity.class);
            intent.putExtra("phone_num", phoneNum);
            activity.startActivity(intent);
        }
    }
}
