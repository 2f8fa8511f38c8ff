/*
 * Applies a date picked in the package booking form. A new take date moves the return date forward
 * by the package's day range. A new return date updates its labels and the rental-day count.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.base.DateSelectListener;

import java.util.Date;

/**
 * 时间选择器选定了取车或还车时间。改取车时间后还车时间改为套餐天数之后
 */
class DateWheelCallback extends DateSelectListener {
	private SpecialPriceSetMainActivity activity;
	private String dateType;

	DateWheelCallback(SpecialPriceSetMainActivity activity, String dateType) {
		this.activity = activity;
		this.dateType = dateType;
	}

	@Override
	public void onDateSelected(Date date) {
		activity.pendingDate = date;
		// pendingDate records the latest pick for either side.
		if (dateType.equals("take_date_type")) {
			activity.takeDateTime = date;
			// 24L keeps the product a long. In int arithmetic, 25 days would give 25 × 86,400,000
			// = 2,160,000,000 ms, which is past the int limit.
			activity.returnDateTime = new Date(date.getTime() + activity.dayRange * 24L * 3600 * 1000);
			activity.returnDateText.setText(activity.monthDayFormat.format(activity.returnDateTime));
			activity.returnTimeHhmm.setText(activity.timeFormat.format(activity.returnDateTime));
			activity.bookingInfo.returnTime = activity.dateTimeFormat.format(activity.returnDateTime);
			activity.setDefaultDates("TAKE_DATE");
		} else {
			activity.returnDateTime = date;
			activity.returnDateText.setText(activity.monthDayFormat.format(date));
			activity.returnTimeHhmm.setText(activity.timeFormat.format(date));
			activity.bookingInfo.returnTime = activity.dateTimeFormat.format(date);
			activity.rentalDaysText.setText(activity.calcRentalDays(activity.bookingInfo.returnTime,
					activity.bookingInfo.takeTime));
		}
		activity.refreshTextColors();
	}
}
