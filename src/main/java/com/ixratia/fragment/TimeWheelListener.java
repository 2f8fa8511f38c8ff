package com.ixratia.fragment;

import com.ixratia.third.spinnerwheel.AbstractWheel;
import com.ixratia.third.spinnerwheel.OnWheelScrollListener;

/**
 * 时间滚轮停在不可选的时间时，移到第一个可选项
 */
class TimeWheelListener implements OnWheelScrollListener {
	private DateWheelWidget widget;

	TimeWheelListener(DateWheelWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		widget.selectFirstValidTime();
	}
}
