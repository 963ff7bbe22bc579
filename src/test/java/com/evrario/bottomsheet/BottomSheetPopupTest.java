/*
 * Shows BottomSheetPopup with a two-row adapter over a Robolectric activity. It checks that the
 * list lays out both rows in order, and that tapping the cancel view dismisses the popup.
 */
package com.evrario.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetPopupTest {

    @Test
    public void showsItsRowsAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomSheetPopup popup = new BottomSheetPopup(activity).setAdapter(new TwoRows());
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isShowing());

        View content = popup.getContentView();
        RecyclerView list = content.findViewById(ResourceIds.Id.recyclerView);
        // The content is measured and laid out by hand at 480 by 800 so the RecyclerView creates
        // its children; without a layout pass it would have none to count.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        // Positions start at 0, so the second child reads "row 1".
        assertEquals("row 1", ((TextView) list.getChildAt(1)).getText().toString());

        content.findViewById(ResourceIds.Id.tvCancel).performClick();
        // The looper is advanced a full second rather than just idled, so a dismissal delayed by
        // up to that long has run before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(popup.isShowing());
    }

    /**
     * Minimal adapter: two plain TextViews labelled by their position.
     */
    private static final class TwoRows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
