/*
 * Date picker callback that stores the chosen fetch date on the order and shows it as month, day,
 * weekday and 24-hour time.
 */
package com.ixratia.activity.longlease;

import com.ixratia.base.DateSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选定取车日期和时间
 */
class FetchDateSelectListener extends DateSelectListener {
	private ActivityLongLeaseMain activity;

	FetchDateSelectListener(ActivityLongLeaseMain activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(Date date) {
		activity.leaseOrder.fetchDate = date;
		// The format uses the default locale, so the weekday name follows the device language.
		activity.fetchDateValue.setText(new SimpleDateFormat("M月d日 E HH:mm").format(date));
	}
}
