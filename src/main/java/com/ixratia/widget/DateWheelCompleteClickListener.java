package com.ixratia.widget;

import android.view.View;

import com.ixratia.fragment.PickerCloseListener;

/**
 * 选定日期时间：关闭选择器并通知合并后的时间
 */
class DateWheelCompleteClickListener extends PickerCloseListener {

	DateWheelCompleteClickListener(DateWheelWidget widget) {
		super(widget);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		DateWheelWidget widget = (DateWheelWidget) fragment;
		widget.notifyDateSelected(widget.mergeDateTime(widget.dateAdapter.getDate(widget.dateWheel.j()),
				widget.timeAdapter.getTime(widget.timeWheel.j())));
	}
}
