/*
 * Keeps the query-type radio group in step with the pager: when a page is selected, the radio
 * button at the same index in the group is checked. Scroll events are ignored.
 */
package com.ixratia.activity.drive;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 翻页时选中对应的查询方式
 */
class FlightPageChangeListener implements ViewPager.OnPageChangeListener {
	private ActivityFlightInfo activity;
	/**
	 * The group's children must line up one-to-one with the pages and all be RadioButtons, or the
	 * cast in onPageSelected fails.
	 */
	private RadioGroup group;

	FlightPageChangeListener(ActivityFlightInfo activity, RadioGroup group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) group.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
