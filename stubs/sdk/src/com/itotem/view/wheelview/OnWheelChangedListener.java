// Stand-in for the itotem copy of android-wheel com.itotem.view.wheelview.OnWheelChangedListener.
package com.itotem.view.wheelview;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
