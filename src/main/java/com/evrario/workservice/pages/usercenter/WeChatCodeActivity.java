/*
 * Displays an image, loaded from a URL passed in the launch intent, in a single image view under a
 * fixed title. The launcher's start method stores the URL under the url extra that initViews
 * reads. initViews passes it to a Glide-based loader with default options.
 */
package com.evrario.workservice.pages.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.c.util.image.GlideImageLoader;
import com.c.util.image.ImageOptions;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseTitleActivity;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WeChatCodeActivity extends BaseTitleActivity {
    public static final Launcher launcher = new Launcher(null);

    private HashMap viewCache;

    /**
     * Lazy id-to-view cache; a null lookup is stored but retried on the next call.
     */
    @Override
    public View findViewCached(int viewId) {
        View cacheView;
        if ((this.viewCache == null)) {
            this.viewCache = new HashMap();
            cacheView = null;
        } else {
            cacheView = (View)(this.viewCache.get(Integer.valueOf(viewId)));
        }
        if (cacheView == null) {
            cacheView = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), cacheView);
        }
        return cacheView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_we_chat_code;
    }

    @Override
    public void initViews() {
        this.getTitleView().setTitle("\"全才人\"小程序码");
        // Null when the activity is started without the launcher's url extra.
        String imgUrl = this.getIntent().getStringExtra("url");
        ImageView imgView = (ImageView)this.findViewCached(R.id.wechatCodeImageView);
        ImageOptions options = (new ImageOptions());
        // A new loader is created and initialised with this activity each time initViews runs.
        new GlideImageLoader().init(this).display(imgView, imgUrl, options);

    }

    public static final class Launcher {
        private Launcher() {}

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Activity activity, String url) {
            Intent intent = new Intent(activity, WeChatCodeActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }

    }
}
