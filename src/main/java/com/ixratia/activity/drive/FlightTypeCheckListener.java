/*
 * When a query type is checked, turns the pager to the page whose index equals that button's
 * position in the group.
 */
package com.ixratia.activity.drive;

import android.widget.RadioGroup;

/**
 * 选择查询方式（航班号、到达机场）：翻到对应的一页
 */
class FlightTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
	private ActivityFlightInfo activity;

	FlightTypeCheckListener(ActivityFlightInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The index comes from child order, so the buttons must be laid out in page order.
		activity.pager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
	}
}
