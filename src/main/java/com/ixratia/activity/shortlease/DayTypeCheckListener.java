/*
 * When the package description arrives, shows the text and rebuilds the return date as the take
 * time plus the package's day range. It then refreshes the labels, the order's return time and the
 * rental days.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;
import com.ixratia.task.DayTypeRequestTask;

import java.util.Date;

/**
 * 套餐说明已取得：显示说明，还车时间改为取车后套餐的天数
 */
class DayTypeCheckListener implements HttpListener {
	private SpecialPriceSetMainActivity activity;
	private DayTypeRequestTask task;

	DayTypeCheckListener(SpecialPriceSetMainActivity activity, DayTypeRequestTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.packageDescText.setText(task.getDescription());
		Date take = activity.takeDateTime;
		try {
			// Parsing the order's take time ties the return date to the submitted value; if
			// parsing fails, the current takeDateTime is kept.
			take = activity.dateTimeFormat.parse(activity.bookingInfo.takeTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.takeDateTime = take;
		// Example: a dayRange of 3 puts the return 259,200,000 ms after the take time.
		activity.returnDateTime = new Date(take.getTime() + activity.dayRange * 24L * 3600 * 1000);
		activity.returnDateText.setText(activity.monthDayFormat.format(activity.returnDateTime));
		activity.returnTimeHhmm.setText(activity.timeFormat.format(activity.returnDateTime));
		activity.bookingInfo.returnTime = activity.dateTimeFormat.format(activity.returnDateTime);
		activity.rentalDaysText.setText(activity.calcRentalDays(activity.bookingInfo.returnTime,
				activity.bookingInfo.takeTime));
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
