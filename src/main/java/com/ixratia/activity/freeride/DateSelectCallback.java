/*
 * Stores the picked date on the car-detail screen, then passes the same date to updateDates.
 */
package com.ixratia.activity.freeride;

import java.util.Date;

/**
 * 选定取车时间后，重算还车时间
 */
class DateSelectCallback extends com.ixratia.base.DateSelectListener {
	private ActivityFreeCarInfo activity;

	DateSelectCallback(ActivityFreeCarInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(Date date) {
		activity.selectedDate = date;
		activity.updateDates(date);
	}
}
