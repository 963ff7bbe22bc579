/*
 * Hosts the commission screen: onCreate sets the layout, then places a new CommissionFragment in
 * the clSalary container, and findViewCached memoizes view lookups by id.
 */
package com.evrario.workservice.pages.commission;

import android.os.Bundle;
import android.view.View;

import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;

import java.util.HashMap;

public final class CommissionActivity extends BaseActivity {
    private HashMap viewCache;

    private final void loadCommissionFragment() {
        CommissionFragment fragment = new CommissionFragment();
        loadRootFragment(R.id.clSalary, fragment);
    }

    @Override
    public View findViewCached(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(resId);
        // Ids not found map to null, so they are searched again on each call.
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_activity);
        // Runs after setContentView so the clSalary container already exists.
        loadCommissionFragment();
    }
}
