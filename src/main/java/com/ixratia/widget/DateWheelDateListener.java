package com.ixratia.widget;

import com.ixratia.third.spinnerwheel.AbstractWheel;
import com.ixratia.third.spinnerwheel.OnWheelScrollListener;

/**
 * 日期或时间滚轮停下后，时间不可选时移到可选的时间
 */
class DateWheelDateListener implements OnWheelScrollListener {
	private DateWheelWidget widget;

	DateWheelDateListener(DateWheelWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		widget.adjustTimeSelection();
	}
}
