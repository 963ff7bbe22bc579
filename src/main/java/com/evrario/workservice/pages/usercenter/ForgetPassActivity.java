/*
 * Hosts the password flow from the pass UI library in its own container and closes when that flow
 * reports a result. onCreate sets the layout before starting the flow, because the flow is given
 * the passForgetContainer id inside that layout. A success result shows a short toast; any other
 * result only finishes the activity.
 */
package com.evrario.workservice.pages.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evrario.pass.ui.PassFlow;
import com.evrario.pass.ui.PassResult;
import com.evrario.pass.ui.PassUiManager;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ForgetPassActivity extends BaseActivity {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_forget_pass);
        // The callback finishes the activity for every result, so the screen never outlives the
        // flow.
        PassUiManager.INSTANCE.startFlow(PassFlow.PassFlowCancel.INSTANCE, this, new Function1<PassResult, Unit>() {
            @Override
            public Unit invoke(PassResult it) {
                if (it instanceof PassResult.PassResultSuccess)
                    Toast.makeText(ForgetPassActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                ForgetPassActivity.this.finish();
                return Unit.INSTANCE;
            }
        }, R.id.passForgetContainer);
    }

    public static final class Launcher {
        private Launcher() {}

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Activity activity) {
            activity.startActivity(new Intent(activity, ForgetPassActivity.class));
        }

    }
}
