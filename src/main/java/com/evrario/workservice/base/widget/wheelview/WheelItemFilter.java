package com.evrario.workservice.base.widget.wheelview;

/**
 * The run of item numbers a wheel keeps in its layout: count items starting at first. An empty
 * filter (count 0) keeps nothing.
 */
public class WheelItemFilter {
    private final int first;
    private final int count;

    public WheelItemFilter() {
        this(0, 0);
    }

    public WheelItemFilter(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int index) {
        return index >= first && index <= getLast();
    }
}
