/*
 * Callback for a tap on the wheel item at itemIndex.
 */
package com.evrario.workservice.base.widget.wheelview;

public interface OnWheelClickedListener {
    void onClicked(WheelView wheelView, int itemIndex);
}
