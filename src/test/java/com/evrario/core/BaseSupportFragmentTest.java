/*
 * Checks the fragment stack that BaseFragmentActivity and BaseSupportFragment provide, under
 * Robolectric. Loading a root page and pushing a second one hides the first. Back pops to the
 * first page and calls its onVisible again, and back on the lone root page finishes the activity.
 * A second test checks that an action queued before the fragment is attached waits until resume
 * and runs only once. Most steps idle the main looper so that work posted by a transaction is done
 * before the assertions run.
 */
package com.evrario.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseSupportFragmentTest {

    public static class HostActivity extends BaseFragmentActivity {
    }

    public static class Page extends BaseSupportFragment {
        /**
         * Counts onVisible calls. The first test expects 2: one when the page is loaded as root
         * and one when back reveals it again.
         */
        int shown;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // An empty container is enough, because the tests only need the fragment to have a
            // view.
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onVisible() {
            shown++;
        }
    }

    @Test
    public void pushThenBackShowsTheFirstPageAgainThenCloses() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Page first = new Page();
        Page second = new Page();
        activity.loadRootFragment(android.R.id.content, first);
        // Runs the posted work of loading the root page, so the push below starts from an added
        // root.
        ShadowLooper.idleMainLooper();
        first.pushFragment(second);
        ShadowLooper.idleMainLooper();
        assertSame(second, first.getTopFragment());
        assertTrue(first.isHidden());

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertSame(first, first.getTopFragment());
        // The count is 2 because the first visit came at root load and the second came after the
        // pop.
        assertEquals(2, first.shown);
        assertFalse(activity.isFinishing());

        // Only the root page is left, so this back finishes the activity instead of popping a
        // page.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enqueuedActionRunsOnceTheFragmentIsResumed() {
        // The activity is only created and started, not resumed, so the queued action cannot run
        // before controller.resume() below.
        ActivityController<HostActivity> controller =
                Robolectric.buildActivity(HostActivity.class).create().start();
        Page page = new Page();
        int[] runs = {0};
        page.enqueueAction(() -> runs[0]++);
        controller.get().loadRootFragment(android.R.id.content, page);
        // Finishes the add right away, so the zero count below comes from the missing resume and
        // not from a pending transaction.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, runs[0]);
        controller.resume();
        assertEquals(1, runs[0]);
        // A further pause and resume leaves the count at 1, which shows that the queued action is
        // used up by its first run.
        controller.pause().resume();
        assertEquals(1, runs[0]);
    }
}
