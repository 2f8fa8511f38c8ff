/*
 * Scroll listener whose only effect, when scrolling finishes, is asking its DateWheelWidget to
 * move to the first valid time.
 */
package com.ixratia.fragment;

import com.ixratia.third.spinnerwheel.AbstractWheel;
import com.ixratia.third.spinnerwheel.OnWheelScrollListener;

/**
 * 日期滚轮停下后，若当前时间项在所选日期不可选，时间滚轮移到第一个可选项。
 * DateSpinnerWheelFragment 的时间滚轮全天循环可选，无需调整。
 */
class DateWheelListener implements OnWheelScrollListener {
	private DateWheelWidget widget;

	DateWheelListener(DateWheelWidget widget) {
		this.widget = widget;
	}

	/**
	 * Ignores the fragment and leaves widget null, so a listener built this way never adjusts
	 * anything.
	 */
	DateWheelListener(DateSpinnerWheelFragment fragment) {
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		if (widget != null) {
			widget.selectFirstValidTime();
		}
	}
}
