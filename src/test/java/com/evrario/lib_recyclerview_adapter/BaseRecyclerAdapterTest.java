/*
 * Checks BaseRecyclerAdapter as ListTestSupport builds it. Rows that start with "#" use the
 * checked layout and the other rows use the plain one. An empty layout fills the list while there
 * is no data and gives way to rows once data is set. The list is laid out at a fixed size, so
 * every item here fits on screen as a child view.
 */
package com.evrario.lib_recyclerview_adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showsEachItemWithTheLayoutOfItsType() {
        BaseRecyclerAdapter<String> adapter = ListTestSupport.adapter(activity);
        // "#Jobs" has type 1 and gets the TITLE layout. "driver" and "cook" have type 0 and get
        // ROW.
        adapter.setData(Arrays.asList("#Jobs", "driver", "cook"));
        RecyclerView rows = ListTestSupport.list(adapter).getPullableRecyclerView();

        // All three rows fit in the 800 px tall viewport, so each one is a child view.
        assertEquals(3, rows.getChildCount());
        assertTrue(rows.getChildAt(0) instanceof CheckedTextView);
        assertEquals("#Jobs", ((TextView) rows.getChildAt(0)).getText().toString());
        // ROW is simple_list_item_1, a plain TextView rather than a CheckedTextView.
        assertFalse(rows.getChildAt(2) instanceof CheckedTextView);
        assertEquals("cook", ((TextView) rows.getChildAt(2)).getText().toString());
    }

    @Test
    public void showsTheEmptyLayoutUntilThereAreItems() {
        BaseRecyclerAdapter<String> adapter = ListTestSupport.adapter(activity);
        // Set before the data, so the empty list shows this layout as its single child.
        adapter.setEmptyLayout(android.R.layout.simple_list_item_2);
        adapter.setData(Collections.emptyList());
        PullToRefreshRecyclerView list = ListTestSupport.list(adapter);
        RecyclerView rows = list.getPullableRecyclerView();
        assertEquals(1, rows.getChildCount());
        // text2 exists only in simple_list_item_2, so finding it proves that the child is the
        // empty layout.
        assertTrue(rows.getChildAt(0).findViewById(android.R.id.text2) != null);

        adapter.setData(Collections.singletonList("driver"));
        // Lays the list out again so the RecyclerView puts the new data into its children before
        // the count is read.
        ListTestSupport.layout(list);
        assertEquals(1, rows.getChildCount());
        assertEquals("driver", ((TextView) rows.getChildAt(0)).getText().toString());
    }
}
