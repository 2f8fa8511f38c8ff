/*
 * Confirm handler for the year-month picker: after the inherited back-stack pop it reads the year
 * and month wheels' current positions, turns each into a date through its own adapter, combines
 * them in the fragment and passes the result to the static notifySelection.
 */
package com.ixratia.fragment;

import android.view.View;

import com.ixratia.third.spinnerwheel.AbstractWheel;

/**
 * 选定年月：关闭选择器并通知所选月份的第一天
 */
class YearWheelCompleteClickListener extends PickerCloseListener {
	/**
	 * Adapters and wheels are held in pairs; each adapter must be the one bound to its wheel, or a
	 * position maps to the wrong date.
	 */
	private YearSpinnerWheelFragment.YearWheelAdapter yearAdapter;
	private AbstractWheel yearWheel;
	private YearSpinnerWheelFragment.MonthWheelAdapter monthAdapter;
	private AbstractWheel monthWheel;

	YearWheelCompleteClickListener(YearSpinnerWheelFragment fragment, YearSpinnerWheelFragment.YearWheelAdapter yearAdapter,
			AbstractWheel yearWheel, YearSpinnerWheelFragment.MonthWheelAdapter monthAdapter, AbstractWheel monthWheel) {
		super(fragment);
		this.yearAdapter = yearAdapter;
		this.yearWheel = yearWheel;
		this.monthAdapter = monthAdapter;
		this.monthWheel = monthWheel;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		YearSpinnerWheelFragment yearFragment = (YearSpinnerWheelFragment) fragment;
		YearSpinnerWheelFragment.notifySelection(yearFragment,
				yearFragment.combineYearMonth(yearAdapter.getDate(yearWheel.getCurrentItem()), monthAdapter.getDate(monthWheel.getCurrentItem())));
	}
}
