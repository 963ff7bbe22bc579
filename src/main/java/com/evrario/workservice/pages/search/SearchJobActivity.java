/*
 * Hosts the job search screen: onCreate sets the content view, then places a SearchJobFragment
 * built from the work area id into flSearchContainer. Companion.start is the entry point; it puts
 * that id into the intent under the same key that getLoadingCount reads.
 */
package com.evrario.workservice.pages.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrario.workservice.R;

import java.util.HashMap;

public final class SearchJobActivity extends com.evrario.workservice.base.BaseActivity {
    public static final SearchJobActivity.Companion Companion = new SearchJobActivity.Companion();
    private java.util.HashMap viewCache;

    /**
     * The id is null when there is no intent or no such extra, and it is passed to newInstance
     * either way.
     */
    private final void getLoadingCount() {
        Intent intent = this.getIntent();
        String workAreaId = null;
        if(intent != null) {
            workAreaId = intent.getStringExtra("work_area_id");
        }

        SearchJobFragment fragment = com.evrario.workservice.pages.search.SearchJobFragment.Companion.newInstance(workAreaId);
        this.loadRootFragment(R.id.flSearchContainer, fragment);
    }

    @Override
    public View findViewCached(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search_activity);
        this.getLoadingCount();
    }

    public static final class Companion {
        /**
         * This extra key must match the one read in getLoadingCount.
         */
        public final void start(Activity activity, String workAreaId) {
            Intent intent = new Intent((Context)activity, SearchJobActivity.class);
            intent.putExtra("work_area_id", workAreaId);
            activity.startActivity(intent);
        }

        private Companion() {
        }
    }
}
