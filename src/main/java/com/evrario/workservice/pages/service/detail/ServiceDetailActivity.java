/*
 * Hosts the service detail screen. It reads an order id, a transfer id and a service id from the
 * launching intent and hands them to a ServiceDetailFragment placed in the window's root content
 * container. Companion.start writes the same three extra keys that onCreate reads, so the key
 * strings must match on both sides.
 */
package com.evrario.workservice.pages.service.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;

import java.util.HashMap;

public final class ServiceDetailActivity extends BaseActivity {
    /**
     * Created on first use and filled by findViewCached.
     */
    private HashMap viewCache48;
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);

    @Override
    public View findViewCached(int id) {
        if(this.viewCache48 == null) {
            this.viewCache48 = new HashMap();
        }

        View view;
        if((view = (View)this.viewCache48.get(Integer.valueOf(id))) == null) {
            view = this.findViewById(id);
            this.viewCache48.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_service_detail);
        Intent intent = this.getIntent();
        String orderId = null;
        if(intent != null) {
            orderId = intent.getStringExtra("order_id");
        }

        intent = this.getIntent();
        String transferId = null;
        if(intent != null) {
            transferId = intent.getStringExtra("transfer_id");
        }

        intent = this.getIntent();
        String serviceId = null;
        if(intent != null) {
            serviceId = intent.getStringExtra("service_id");
        }

        // Each missing extra becomes an empty string, so the fragment factory never gets null. For
        // example, the service list starts this screen with a null order id, which arrives here as
        // "".
        this.loadRootFragment(android.R.id.content, ServiceDetailFragment.Factory.newInstance(orderId == null?"":orderId, transferId == null?"":transferId, serviceId == null?"":serviceId));
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The extras may be null; onCreate turns them into empty strings. A null activity makes
         * the check throw.
         */
        public final void start(AppCompatActivity activity, String orderId, String transferId, String serviceId) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intent intent;
            (intent = new Intent((Context)activity, ServiceDetailActivity.class)).putExtra("order_id", orderId);
            intent.putExtra("transfer_id", transferId);
            intent.putExtra("service_id", serviceId);
            activity.startActivity(intent);
        }

        /**
         * Public entry to the private constructor. The marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
