package com.evrario.workservice.base.widget.wheelview;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycle stores function for recycling of the wheel items
 */
public class WheelViewRecycler {
    private WheelView wheel;

    /**
     * List of items recycler
     */
    private List<View> items;
    /**
     * List of empty items recycler
     */
    private List<View> emptyItems;

    /**
     * Constructor
     * @param wheel the wheel
     */
    public WheelViewRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Returns the view from specified list
     * @param list the list to retrieve view.
     * @return the view or null
     */
    private View pollFromList(List<View> list) {
        // Pools are first-in first-out. Returns null when the pool is empty or was never created.
        if (list != null && list.size() > 0) {
            View view = list.get(0);
            list.remove(0);
            return view;
        }

        return null;
    }

    /**
     * Adds view to specified list
     * @param view the view to be added
     * @param list the list to add
     * @return Returns the same list with added view
     */
    private List<View> addToList(View view, List<View> list) {
        // Pools are created lazily on the first view recycled into them.
        if (list == null) {
            list = new LinkedList<View>();
        }

        list.add(view);

        return list;
    }

    /**
     * Recycles view by handling index and placing the view to the relevant list
     * @param view the view to recycle
     * @param index the index in the wheel
     */
    private void recycleView(View view, int index) {
        int count = wheel.getViewAdapter().getItemsCount();

        // On a non-cyclic wheel, out-of-range positions are blank padding. They go to a separate
        // pool so getItem never returns one.
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            // empty view
            emptyItems = addToList(view, emptyItems);
        } else {
            // Wraps negative positions into range. With count 5, index -7 becomes -2 and then 3.
            while (index < 0) {
                index = count + index;
            }

            int itemIndex = index % count;
            items = addToList(view, items);
        }
    }

    /**
     * Recycles items from specified layout.
     * All views whose item numbers the filter rejects are removed and recycled.
     *
     * @param layout Layout which contains views to recycle
     * @param firstItemNumber the number in the set of items that corresponds
     *                        to the top item in the layout
     * @param filter tells which item numbers stay in the layout
     * @return the new top item number
     */
    public int recycleItems(LinearLayout layout, int firstItemNumber, WheelItemFilter filter) {
        int index = firstItemNumber;
        // i advances only when a view is kept, because removeViewAt shifts the next child into
        // slot i. index advances on every pass. For example, with firstItemNumber 10 and a filter
        // starting at 12, items 10 and 11 are removed from slot 0 and 12 is returned.
        for (int i = 0; i < layout.getChildCount();) {

            if (!filter.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if (i == 0) { // first item
                    firstItemNumber++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return firstItemNumber;
    }

    /**
     * Gets item view
     * @return the cached view
     */
    public View getItem() {
        return pollFromList(items);
    }

    /**
     * Gets empty item view
     * @return the cached empty view
     */
    public View getEmptyItem() {
        return pollFromList(emptyItems);
    }

    /**
     * Clears all views
     */
    public void clearItems() {
        // Either pool may still be null if nothing was recycled into it.
        if (items != null) {
            items.clear();
        }

        if (emptyItems != null) {
            emptyItems.clear();
        }
    }
}
