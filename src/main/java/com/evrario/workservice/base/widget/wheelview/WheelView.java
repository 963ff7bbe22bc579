/*
 * Draws a vertical wheel whose middle row is the current item of a WheelAdapter. Touches go to
 * WheelScroller, whose callbacks feed doScroll; doScroll turns whole item heights of
 * scrollingOffset into currentItem changes through setCurrentItem, which tells the changing
 * listeners. On each draw, getItemsRange picks the rows needed for the height and offset,
 * rebuildItems recycles and adds views so itemsLayout holds a run of rows starting at firstItem,
 * and onDraw translates the canvas so currentItem lands in the centre, shifted by the offset.
 */
package com.evrario.workservice.base.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrario.workservice.base.widget.wheelview.adapter.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel of item views from a WheelAdapter. The current item sits in the middle; dragging
 * or flinging (through WheelScroller) moves it, and the wheel settles on a whole item when the
 * scroll ends. Item views are built into a vertical LinearLayout that is drawn, not attached.
 */
public class WheelView extends View {
    private static final int DEF_VISIBLE_ITEMS = 5;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached once an item view reports a nonzero height; 0 means not known yet.
     */
    private int itemHeight = 0;
    private boolean cyclic = false;

    private WheelScroller scroller;
    private boolean isScrollingPerformed;
    /**
     * Pixel shift of the drawn rows from rest; onDraw adds it to the canvas translation, and
     * doScroll moves whole item heights of it into currentItem.
     */
    private int scrollingOffset;

    private LinearLayout itemsLayout;
    /**
     * Adapter index of child 0 of itemsLayout; draw positions are computed relative to it.
     */
    private int firstItem;
    private WheelAdapter viewAdapter;
    private final WheelViewRecycler recycler = new WheelViewRecycler(this);

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();

    /**
     * onChanged hands the current views to the recycler for reuse; onInvalidated drops the
     * recycler cache and the views and resets the offset.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    private final WheelScroller.OnScrollListener scrollListener = new WheelScroller.OnScrollListener() {
        @Override
        public void onScrollStarted() {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(WheelView.this);
            }
        }

        @Override
        public void onScrolled(int distance) {
            doScroll(distance);
            int height = getHeight();
            // Limits the drift to one view height either side of rest; beyond that the scroller is
            // stopped.
            if (scrollingOffset > height) {
                scrollingOffset = height;
                scroller.stop();
            } else if (scrollingOffset < -height) {
                scrollingOffset = -height;
                scroller.stop();
            }
        }

        @Override
        public void onScrollEnded() {
            if (isScrollingPerformed) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
                isScrollingPerformed = false;
            }
            // Zeroing the offset puts the current item exactly in the centre.
            scrollingOffset = 0;
            invalidate();
        }

        @Override
        public void onScrollFinished() {
            // Settle on the nearest whole item.
            if (Math.abs(scrollingOffset) > 1) {
                scroller.scroll(scrollingOffset, 0);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new WheelScroller(context, scrollListener);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerObserver(dataObserver);
        }
        // Cached views are always cleared here, since the recycler may hold views the previous
        // adapter built.
        invalidateWheel(true);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index at once and tells the changing listeners. Out-of-range indexes wrap on a
     * cyclic wheel and are ignored otherwise, as is any index while the adapter is empty.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Example: with 5 items, -7 becomes -2 then 3, and 12 becomes 2 by the modulo.
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        if (index != currentItem) {
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public boolean isCyclic() {
        return cyclic;
    }

    private void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            recycler.clearItems();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            // The empty filter contains no index, so the recycler is told to keep none of the
            // current rows.
            recycler.recycleItems(itemsLayout, firstItem, new WheelItemFilter());
        }
        invalidate();
    }

    /**
     * Before any child has a height, this falls back to the view height split by visibleItems, at
     * least 1 so divisions in doScroll and getItemsRange never divide by zero; height 250 with 5
     * visible items gives 50.
     */
    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            if (itemHeight != 0) {
                return itemHeight;
            }
        }
        return Math.max(1, getHeight() / visibleItems);
    }

    private void createItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    private void buildViewForMeasuring() {
        if (itemsLayout != null) {
            recycler.recycleItems(itemsLayout, firstItem, new WheelItemFilter());
        } else {
            createItemsLayout();
        }
        // Builds visibleItems/2 rows on each side of currentItem, adding upward at child 0 so
        // children end in ascending order; with 5 visible and currentItem 10 it adds 12, 11, 10,
        // 9, 8, and firstItem ends as the lowest index that produced a view.
        int addItems = visibleItems / 2;
        for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
            if (addViewItem(i, true)) {
                firstItem = i;
            }
        }
    }

    private int calculateLayoutWidth(int widthSize, int mode) {
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A first pass with no width limit gives the rows' natural width; the second pass below
        // fixes them to the chosen width.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();
        // EXACTLY takes the given size; otherwise the natural width, at least the suggested
        // minimum, capped by an AT_MOST size.
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        buildViewForMeasuring();
        int width = calculateLayoutWidth(widthSize, widthMode);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            if (itemsLayout.getChildAt(0) != null) {
                // getHeight is still 0 during measuring, so the first row's measured height is
                // used; rows of 40 with 5 visible ask for 200.
                itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            }
            height = Math.max(itemHeight * visibleItems, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // itemsLayout is never attached as a child, so it gets laid out only here and in onDraw,
        // always to the whole view.
        itemsLayout.layout(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            // When the set of rows changed, the detached layout is measured and laid out again by
            // hand.
            if (rebuildItems()) {
                calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
                itemsLayout.layout(0, 0, getWidth(), getHeight());
            }
            canvas.save();
            // top is the y in itemsLayout that lands at the view's top with the current row
            // centred: currentItem 10, firstItem 7, item 40, view 200 gives 3*40 + (40-200)/2 =
            // 40, so row 10 at 120 is drawn at 80 to 120, centred on 100.
            int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
            canvas.translate(0, -top + scrollingOffset);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            // Returning true while disabled or without an adapter consumes the gesture without
            // scrolling.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Once the finger moves, the parent is asked not to intercept, so a scrolling
            // container does not take the drag away.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.onTouchEvent(event);
    }

    /**
     * Adds delta to the offset and turns whole item heights of it into item changes, clamped to
     * the ends of a non-cyclic wheel.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        // Division truncates toward zero, so count and fixPos take the offset's sign. Example:
        // item 40, offset 70, currentItem 5: count 1, fixPos 30 exceeds 20, so pos becomes 3 and
        // count 2, leaving offset 70 - 80 = -10, rounding to the nearest item.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();
        int fixPos = scrollingOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (cyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // At an end pos is clamped and count set to the items really moved, so the rest stays
            // in the offset: currentItem 1, offset 130, item 40 gives count 3 and pos -2, then
            // count 1, pos 0, offset 90.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        // setCurrentItem zeroes the offset, so it is saved here to compute the remainder
        // afterwards.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * itemHeight;
        if (scrollingOffset > getHeight() && getHeight() > 0) {
            // Wraps an overshoot past a full height into just over one height: height 200, offset
            // 450 becomes 250.
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    private WheelItemFilter getItemsRange() {
        int first = currentItem;
        int count = 1;
        // Widens by one row on each side until the rows cover the height: item 40, height 200
        // stops at count 5 with first = currentItem - 2.
        while (count * getItemHeight() < getHeight()) {
            first--;
            count += 2;
        }
        // A nonzero offset exposes one extra partial row, above for a positive offset, and each
        // whole item height in it shifts first by one more row and adds one to count.
        if (scrollingOffset != 0) {
            if (scrollingOffset > 0) {
                first--;
            }
            count++;
            int emptyItems = scrollingOffset / getItemHeight();
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        return new WheelItemFilter(first, count);
    }

    private boolean rebuildItems() {
        boolean updated;
        WheelItemFilter range = getItemsRange();
        if (itemsLayout != null) {
            // The recycler's returned index becomes firstItem; updated notes whether it moved.
            int first = recycler.recycleItems(itemsLayout, firstItem, range);
            updated = firstItem != first;
            firstItem = first;
        } else {
            createItemsLayout();
            updated = true;
        }
        if (!updated) {
            // A range that starts elsewhere or needs a different number of rows also means the
            // layout must be measured again in onDraw.
            updated = firstItem != range.getFirst() || itemsLayout.getChildCount() != range.getCount();
        }
        // If the kept rows start inside the range, rows above are prepended down to its start,
        // stopping at the first index without a view; otherwise the run starts at the range start.
        if (firstItem > range.getFirst() && firstItem <= range.getLast()) {
            for (int i = firstItem - 1; i >= range.getFirst(); i--) {
                if (!addViewItem(i, true)) {
                    break;
                }
                firstItem = i;
            }
        } else {
            firstItem = range.getFirst();
        }
        int first = firstItem;
        // Appends rows after the existing children; while not a single row could be added, first
        // moves on so firstItem ends at a row actually present.
        for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
            if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
                first++;
            }
        }
        firstItem = first;
        return updated;
    }

    private boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view != null) {
            if (first) {
                itemsLayout.addView(view, 0);
            } else {
                itemsLayout.addView(view);
            }
            return true;
        }
        return false;
    }

    private boolean isValidItemIndex(int index) {
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (cyclic || (index >= 0 && index < viewAdapter.getItemsCount()));
    }

    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return null;
        }
        int count = viewAdapter.getItemsCount();
        // Indexes beyond the ends of a non-cyclic wheel get the adapter's empty view, so those
        // rows still take space.
        if (!isValidItemIndex(index)) {
            return viewAdapter.getEmptyView(recycler.getEmptyItem(), itemsLayout);
        }
        // Cyclic indexes wrap into range: -1 with 5 items becomes 4.
        while (index < 0) {
            index += count;
        }
        index %= count;
        return viewAdapter.getItemView(index, recycler.getItem(), itemsLayout);
    }
}
