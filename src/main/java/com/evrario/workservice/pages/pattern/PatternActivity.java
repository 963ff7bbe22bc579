/*
 * Opens the screen that shows the rules of a work pattern. The caller goes through Launcher, which
 * stores type, flag and id in static fields and then starts the activity with a plain Intent.
 * onCreate reads those statics and hosts a PatternFragment built from them in the clPattern
 * container. Since the values are static, they outlive a single launch and keep whatever was set
 * last.
 */
package com.evrario.workservice.pages.pattern;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseActivity;
import com.evrario.workservice.model.PatternType;

import java.util.HashMap;

/**
 * 工作模式规则
 */
public final class PatternActivity extends BaseActivity{

    /**
     * Shared static state that Launcher writes and loadPattern reads.
     */
    private static PatternType patternType;

    private static boolean patternFlag;

    private static String patternId;

    /**
     * The only instance; its constructor is private.
     */
    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * The statics must be set before startActivity, because the Intent carries no extras and
         * onCreate reads only these fields.
         */
        public final void start(Context context, PatternType patternType, String patternId, boolean patternFlag) {
            setPatternType(patternType);
            setPatternFlag(patternFlag);
            setPatternId(patternId);
            context.startActivity(new Intent(context, PatternActivity.class));
        }

        public final void setPatternType(PatternType patternType) {
            PatternActivity.patternType = patternType;
        }

        public final void setPatternFlag(boolean patternFlag) {
            PatternActivity.patternFlag = patternFlag;
        }

        public final void setPatternId(String patternId) {
            PatternActivity.patternId = patternId;
        }
        
    }

    /**
     * Raw map from resource id to view, filled lazily.
     */
    private HashMap viewCache;

    @Override
    public View findViewCached(int resId) {
        View v;

        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A lookup whose result is null is stored as null, so the next call for that id runs
        // findViewById again.
        v = (View)this.viewCache.get(resId);
        if (v == null) {
            v = findViewById(resId);
            this.viewCache.put(resId, v);
        }

        return v;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pattern_activity);
        // Runs after setContentView so that the clPattern container exists.
        loadPattern();
    }

    private void loadPattern(){
        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("pattern_id");
        }
        Intent titleIntent = getIntent();
        if (titleIntent != null) {
            titleIntent.getStringExtra("title");
        }
        // The menu link (workservice://native/myPattern) opens the user's own mode, whatever
        // Launcher set last.
        if (getIntent() != null && getIntent().getData() != null) {
            // Any Intent with a data URI triggers this, and because the field is static, false
            // stays in effect for later launches until Launcher sets the flag again.
            launcher.setPatternFlag(false);
        }
        loadRootFragment(R.id.clPattern, PatternFragment.Companion.create(patternType, patternFlag, patternId));

    }

}
