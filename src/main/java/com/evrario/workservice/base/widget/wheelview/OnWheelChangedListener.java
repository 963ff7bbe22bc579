/*
 * Callback for a wheel's value moving from oldValue to newValue.
 */
package com.evrario.workservice.base.widget.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheelView, int oldValue, int newValue);
}
