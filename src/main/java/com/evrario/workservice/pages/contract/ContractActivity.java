/*
 * Hosts the contract pages by setting the contract layout and loading ContractListFragment as the
 * root fragment in the clContract container.
 */
package com.evrario.workservice.pages.contract;

import android.os.Bundle;
import android.view.View;

import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;

import java.util.HashMap;

public final class ContractActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.contract_activity);
        loadContentFragment();
    }

    private final void loadContentFragment() {
        // Called after setContentView because the clContract container has to exist in the
        // inflated layout first.
        loadRootFragment(R.id.clContract, new ContractListFragment());
    }

    @Override
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Results are kept by view id, so each id is searched in the activity's view tree only
        // while it has no stored view.
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }
}
