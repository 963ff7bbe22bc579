/*
 * Shows an about screen whose title and version line are filled in when the base class calls
 * initViews. Views are found through a lazily built id-to-view map, and other screens open it
 * through the static launcher's start method, which sends a plain explicit intent.
 */
package com.evrario.workservice.pages.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.c.util.VersionUtils;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseTitleActivity;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AboutActivity extends BaseTitleActivity {
    public static final Launcher launcher = new Launcher(null);

    public static final class Launcher {
        private Launcher() {}

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Activity activity){
            activity.startActivity(new Intent(activity, AboutActivity.class));
        }

    }

    private HashMap viewCache;

    @Override
    public View findViewCached(int viewId){
        View cachedView = null;
        if(this.viewCache == null){
            this.viewCache = new HashMap();
            cachedView = null;
        } else {
            cachedView = (View)this.viewCache.get(Integer.valueOf(viewId));
        }
        if(cachedView == null) {
            cachedView = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), cachedView);
        }

        return cachedView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews() {
        getTitleView().setTitle("关于");
        TextView tv_version_text = (TextView) this.findViewCached(R.id.tv_version_text);
        tv_version_text.setText("版本号 " + VersionUtils.getVersionName(this));
    }
}
