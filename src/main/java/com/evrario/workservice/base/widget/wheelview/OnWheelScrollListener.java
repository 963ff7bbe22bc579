/*
 * Callbacks marking a wheel scroll: one at its start, one at its finish.
 */
package com.evrario.workservice.base.widget.wheelview;

public interface OnWheelScrollListener {
    void onScrollingFinished(WheelView wheelView);

    void onScrollingStarted(WheelView wheelView);
}
