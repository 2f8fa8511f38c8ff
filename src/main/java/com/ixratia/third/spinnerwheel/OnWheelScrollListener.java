package com.ixratia.third.spinnerwheel;

/**
 * Told when a wheel starts moving (drag, fling or animated selection) and when it has settled on
 * an item.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
