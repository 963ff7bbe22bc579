/*
 * Checks the pull-to-refresh list with a listener that counts its calls. A short drag springs
 * back, while a long drag calls onRefresh, which reloads the first page. Scrolling to the end
 * calls onLoadMore, which appends the next 20 items, and once loading is turned off, reaching the
 * end does nothing. After each refresh or load the test calls finish on the list and idles the
 * looper so that the next gesture starts from rest.
 */
package com.evrario.lib_recyclerview_adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshRecyclerViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Counts onRefresh calls on this test instance.
     */
    private int refreshes;
    /**
     * Counts onLoadMore calls on this test instance.
     */
    private int loads;

    @Test
    public void pullingDownRefreshesAndTheEndLoadsTheNextPage() {
        BaseRecyclerAdapter<String> adapter = ListTestSupport.adapter(activity);
        adapter.setData(page(0));
        PullToRefreshRecyclerView list = ListTestSupport.list(adapter);
        list.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                refreshes++;
                adapter.setData(page(0));
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                loads++;
                // Continues from the current count. At 20 items this adds "job 20" to "job 39",
                // which gives 40.
                adapter.addData(page(adapter.getDataCount()));
            }
        });

        // The touch ends at y = 50, 40 px below the press, which is not enough to refresh.
        pull(list, 40);   // too short: springs back
        assertEquals(0, refreshes);
        // The touch ends at y = 410, which is far enough for one refresh.
        pull(list, 400);
        assertEquals(1, refreshes);
        // Ends the refresh and idles the looper so the header settles before the list is scrolled.
        list.finishRefresh(0);
        ShadowLooper.idleMainLooper();

        // Scrolls far past the last row to reach the end, which calls onLoadMore once.
        list.getPullableRecyclerView().scrollBy(0, 100000);
        assertEquals(1, loads);
        // The 40 items are the first page of 20 plus one appended page of 20.
        assertEquals(40, adapter.getDataCount());

        list.finishLoading(0);
        ShadowLooper.idleMainLooper();
        // Lays the list out again so the 20 new rows are bound before the next scroll to the end.
        ListTestSupport.layout(list);
        list.getPullableRecyclerView().scrollBy(0, 100000);
        assertEquals(2, loads);

        list.finishLoading(0);
        ShadowLooper.idleMainLooper();
        // With loading turned off, reaching the end again leaves loads at 2.
        list.setAllowLoad(false);
        list.getPullableRecyclerView().scrollBy(0, 100000);
        assertEquals(2, loads);
    }

    /**
     * Example: page(20) holds "job 20" to "job 39".
     */
    private static List<String> page(int first) {
        List<String> page = new ArrayList<>();
        for (int i = first; i < first + 20; i++) {
            page.add("job " + i);
        }
        return page;
    }

    private static void pull(PullToRefreshRecyclerView list, float distance) {
        long t = SystemClock.uptimeMillis();
        // The press is at y = 10, the first move goes to y = 40, and the second move and the
        // release are at 10 + distance. Distance is the pull length in pixels.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
        // A layout pass after the release settles the list before the next step.
        ListTestSupport.layout(list);
    }
}
