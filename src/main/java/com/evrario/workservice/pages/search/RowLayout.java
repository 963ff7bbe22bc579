/*
 * Lays children out left to right and wraps to a new row when the next child, with its horizontal
 * margins, would exceed the width inside the padding. onMeasure runs that wrapping over freshly
 * measured children to size the layout itself. onLayout repeats it on the measured sizes to fill
 * rows, rowHeights and rowWidths at matching indices, then places each row. Children use
 * MarginLayoutParams, which the generateLayoutParams overrides supply, and GONE children take no
 * space.
 */
package com.evrario.workservice.pages.search;

import android.content.Context;
import android.support.v4.text.TextUtilsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RowLayout extends ViewGroup {
    /**
     * Rebuilt on every onLayout; index i of rows, rowHeights and rowWidths describes the same row,
     * and its sizes include child margins.
     */
    protected List<List<View>> rows = new ArrayList<>();
    protected List<Integer> rowHeights = new ArrayList<>();
    protected List<Integer> rowWidths = new ArrayList<>();

    private List<View> currentRow = new ArrayList<>();
    /**
     * -1 places rows from the left padding, 0 centers them, and 1 aligns them to the right edge
     * with their children in reverse order.
     */
    private int direction = -1;

    public RowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        // 1 is the right-to-left layout direction; since direction starts at -1, such locales get
        // right-aligned, reversed rows.
        if (layoutDirection == 1) {
            if(direction == -1){
                direction = 1;
            }else{
                direction = -1;
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp) {
        return new MarginLayoutParams(lp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        rowWidths.clear();
        currentRow.clear();

        int selfWidth = getWidth();

        int lineHeight = 0;
        int lineWidth = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                int childWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();

                // Wrap check: with 280 px available, children of 100, 100 and 120 px give a first
                // row of 200 and put the third child on a new row, since 200 + 120 = 320 exceeds
                // 280. If the very first child is already too wide, an empty row of height 0 and
                // width 0 is recorded before it.
                if (lineWidth + childWidth + lp.leftMargin + lp.rightMargin > selfWidth - getPaddingLeft() - getPaddingRight()) {
                    rowHeights.add(lineHeight);
                    rows.add(currentRow);
                    rowWidths.add(lineWidth);
                    lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                    lineWidth = 0;
                    currentRow = new ArrayList<>();
                }
                lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
                lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
                currentRow.add(childView);
            }
        }
        // The last open row is never closed inside the loop, so it is added here; with no visible
        // children this adds one empty row.
        rowHeights.add(lineHeight);
        rowWidths.add(lineWidth);
        rows.add(currentRow);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = rows.size();
        for (int i = 0; i < lineNum; i++) {
            currentRow = rows.get(i);
            lineHeight = rowHeights.get(i);
            lineWidth = rowWidths.get(i);
            switch (direction){
                case -1:
                    left = getPaddingLeft();
                    break;
                case 0:
                    // For example, width 300, left padding 10 and row width 200 give left = 50 +
                    // 10 = 60.
                    left = (selfWidth - lineWidth) / 2 + getPaddingLeft();
                    break;
                case 1:
                    // For example, width 300, paddings 10 and 10, row width 200: left = 300 - 200
                    // - 10 = 90.
                    left = selfWidth - lineWidth - getPaddingRight();
                    // Reversed so the first child ends up rightmost while left still advances
                    // rightwards; this changes the stored row list, which the next onLayout
                    // rebuilds.
                    Collections.reverse(currentRow);
                    break;
            }
            for (int j = 0; j < currentRow.size(); j++) {
                View childView = currentRow.get(j);
                if (childView.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + childView.getMeasuredWidth();
                int bc = tc + childView.getMeasuredHeight();
                childView.layout(lc, tc, rc, bc);
                left += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Each row's height is its tallest child including margins; shorter children stay
            // top-aligned within the row.
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int calculateWidth = 0;
        int calculateHeight = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int childNum = getChildCount();
        for (int i = 0; i < childNum; i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() == View.GONE) {
                // The last-child check below is skipped for a GONE child, so the open row is
                // closed here instead; without this, a trailing GONE child would drop the final
                // row's height.
                if (i == childNum - 1) {
                    calculateWidth = Math.max(lineWidth, calculateWidth);
                    calculateHeight += lineHeight;
                }
                continue;
            }

            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Same wrap rule as onLayout, except that childWidth here already includes margins. On
            // a wrap, the finished row adds its width and height to the totals and the child
            // starts the next row.
            if (lineWidth + childWidth > selfWidth - getPaddingLeft() - getPaddingRight()) {
                calculateWidth = Math.max(calculateWidth, lineWidth);
                calculateHeight += lineHeight;

                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            if (i == childNum - 1) {
                calculateWidth = Math.max(lineWidth, calculateWidth);
                calculateHeight += lineHeight;
            }
        }

        // An EXACTLY spec keeps the parent's size. Any other mode uses the widest row plus
        // horizontal padding, and the summed row heights plus vertical padding.
        int measureWidth = (selfWidthMode == MeasureSpec.EXACTLY) ? selfWidth : calculateWidth + getPaddingLeft() + getPaddingRight();
        int measureHeight = (selfHeightMode == MeasureSpec.EXACTLY) ? selfHeight : calculateHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(measureWidth, measureHeight);
    }
}
