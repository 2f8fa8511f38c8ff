package com.ixratia.third.spinnerwheel;

/**
 * Told whenever the current item of a wheel changes, also while it scrolls.
 */
public interface OnWheelChangedListener {

	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
