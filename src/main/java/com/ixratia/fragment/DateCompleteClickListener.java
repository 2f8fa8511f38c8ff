/*
 * Confirm handler for the date-time picker: after the inherited back-stack pop it reads the date
 * wheel's position through the adapter given at construction and the time wheel's through the
 * fragment's own timeAdapter, merges the two dates and passes the result to notifyListener.
 */
package com.ixratia.fragment;

import android.view.View;

/**
 * 选定日期时间：关闭选择器并通知合并后的时间
 */
class DateCompleteClickListener extends PickerCloseListener {
	private DateSpinnerWheelFragment.DateWheelAdapter dateAdapter;

	DateCompleteClickListener(DateSpinnerWheelFragment fragment, DateSpinnerWheelFragment.DateWheelAdapter dateAdapter) {
		super(fragment);
		this.dateAdapter = dateAdapter;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		DateSpinnerWheelFragment dateFragment = (DateSpinnerWheelFragment) fragment;
		dateFragment.notifyListener(dateFragment.mergeDateTime(dateAdapter.getItemDate(dateFragment.dateWheel.getCurrentItem()),
				dateFragment.timeAdapter.getItemDate(dateFragment.timeWheel.getCurrentItem())));
	}
}
