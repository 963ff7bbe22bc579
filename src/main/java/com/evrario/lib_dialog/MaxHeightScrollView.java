/*
 * Limits a ScrollView's height to 230 dp, so content taller than that scrolls instead of growing
 * the view. The default-argument constructor fills in a null AttributeSet and style 0 according to
 * its mask. Measuring converts the cap through DialogManager.dpToPx, so DialogManager.init must
 * run before this view is laid out.
 */
package com.evrario.lib_dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MaxHeightScrollView extends ScrollView {
    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        // Mask 4 means only defStyle takes its default, so attrs is kept and the style becomes 0.
        this(context, attrs, 0, 4, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    // Default-argument constructor: the mask bits select which arguments fall back to their defaults
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxHeightDp = 230.0F;
        // The parent's height spec is replaced outright by AT_MOST of the cap. At density 2.0, for
        // example, the view never exceeds 460 px but may be shorter when its content is.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DialogManager.instance.dpToPx(maxHeightDp), View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
