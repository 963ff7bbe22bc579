package com.evrario.workservice.pages.collect;

import android.os.Bundle;
import android.view.View;

import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;

import java.util.HashMap;

public final class CollectActivity extends BaseActivity {
    private HashMap viewCache;

    // Looks up a view by id once and caches it.
    @Override
    public View findViewCached(int viewId) {
        // The map is created on the first lookup rather than at construction.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        // A null from findViewById is stored but still reads back as null, so a missing id is
        // looked up again on every call.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    private final void loadCollectFragment() {
        loadRootFragment(R.id.clCollect, new CollectFragment());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is set before loadCollectFragment so R.id.clCollect, which that method refers to,
        // belongs to the inflated view.
        setContentView(R.layout.collect_activity);
        loadCollectFragment();
    }
}
