/*
 * Settings screen with three text actions: logout, reset password and about. initViews sets the
 * title, shows the reset-password row only when a session is logged in, and then attaches click
 * handlers. Logout ends the session and closes the screen; the other two open ForgetPassActivity
 * and AboutActivity through their launchers.
 */
package com.evrario.workservice.pages.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseTitleActivity;
import com.evrario.workservice.pass.SessionManager;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SettingsActivity extends BaseTitleActivity {

    public static final class Launcher {
        private Launcher(){}

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Activity activity){
            activity.startActivity(new Intent(activity, SettingsActivity.class));
        }
    }

    public static final SettingsActivity.Launcher launcher = new SettingsActivity.Launcher(null);

    private HashMap viewCache;

    @Override
    public View findViewCached(int viewId) {
        View cachedView = null;
        if (viewCache == null) {
            viewCache = new HashMap();
            cachedView = null;
        } else {
            cachedView = (View) (viewCache.get(Integer.valueOf(viewId)));
        }

        if (cachedView == null) {
            cachedView = findViewById(viewId);
            viewCache.put(viewId, cachedView);
        }
        return cachedView;
    }

    private void initTitleBar() {
        TextView logoutTv = (TextView) this.findViewCached(R.id.logoutTv);
        logoutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The session is cleared before this screen closes.
                SessionManager.INSTANCE.logout();
                SettingsActivity.this.finish();
            }
        });

        // 重置密码
        TextView tv_reset_password =(TextView) this.findViewCached(R.id.tv_reset_password);
        tv_reset_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPassActivity.launcher.start(SettingsActivity.this);
            }
        });

        // 关于
        TextView tv_about =(TextView) this.findViewCached(R.id.tv_about);
        tv_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.launcher.start(SettingsActivity.this);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initViews() {
        this.getTitleView().setTitle("设置");
        // 判断是否登录，是否显示 重置密码
        if (SessionManager.INSTANCE.isLoggedIn()) {
            TextView tv_reset_password = (TextView) this.findViewCached(R.id.tv_reset_password);
            tv_reset_password.setVisibility(android.view.View.VISIBLE);
        } else {
            TextView tv_reset_password = (TextView) this.findViewCached(R.id.tv_reset_password);
            tv_reset_password.setVisibility(android.view.View.GONE);
        }
        // Handlers are attached even when the reset row is hidden; GONE keeps it from being shown
        // or clicked.
        initTitleBar();
    }
}
