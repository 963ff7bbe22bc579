package com.evrario.core;

import android.support.v7.app.AppCompatActivity;

/**
 * The pages' activity base, written from its callers. It loads the first page into a container and hands back presses to the top page.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    /** Adds the first page; it is not on the back stack, so back from it closes the activity. */
    public void loadRootFragment(int containerId, BaseSupportFragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        BaseSupportFragment top = BaseSupportFragment.topOf(getSupportFragmentManager());
        if (top == null || !top.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
