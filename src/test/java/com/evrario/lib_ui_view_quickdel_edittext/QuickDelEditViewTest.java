/*
 * Text typed into a focused QuickDelEditView brings up a right-hand drawable, and a touch release
 * near the right edge then clears the field. The view is measured and laid out at 300x100 by hand,
 * so its width is known before the touch point is worked out.
 */
package com.evrario.lib_ui_view_quickdel_edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickDelEditViewTest {
    @Test
    public void tappingClearIconEmptiesField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuickDelEditView view = new QuickDelEditView(activity, null);
        activity.setContentView(view);
        view.requestFocus();
        view.getText().append("hello");
        // Compound drawables come in the order left, top, right, bottom, so index 2 is the clear
        // icon.
        assertNotNull(view.getCompoundDrawables()[2]);
        view.setLayoutParams(new ViewGroup.LayoutParams(300, 100));
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);

        // Example: with width 300 and right padding p, x is 290 - p, which is 10 px inside the
        // padded right edge where the icon is drawn.
        float x = view.getWidth() - view.getPaddingRight() - 10;
        // Only a release is sent, straight to onTouchEvent, and that alone empties the text.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 50, 0));
        assertEquals("", view.getText().toString());
    }
}
