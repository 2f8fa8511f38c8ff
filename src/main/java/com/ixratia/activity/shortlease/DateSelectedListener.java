/*
 * Applies a date picked for the take or return side of the short-lease form. The take side updates
 * both take dates, its labels and the order's take time, then recomputes the return date. The
 * return side updates its labels and the order's return time, then recomputes the rental days.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.base.DateSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间选择器选定了取车或还车时间。改取车时间后还车时间按首页的规则改为两天后
 */
class DateSelectedListener extends DateSelectListener {
	private ShortleaseMainActivity activity;
	private String type;

	DateSelectedListener(ShortleaseMainActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onDateSelected(Date date) {
		// These formats use the default locale, so E shows the weekday name in that language.
		SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd  E");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if (type.equals("take_date_type")) {
			activity.takeCarDate = date;
			activity.pickupDate = date;
			activity.takeDateText.setText(dayFormat.format(date));
			activity.takeCarTime.setText(timeFormat.format(date));
			activity.mOrderPamas.takeTime = fullFormat.format(date);
			activity.updateDates("RETURN_DATE");
		} else {
			activity.returnCarDate = date;
			activity.returnDateText.setText(dayFormat.format(date));
			activity.returnCarTime.setText(timeFormat.format(date));
			activity.mOrderPamas.returnTime = fullFormat.format(date);
			activity.leaseDateText.setText(activity.calcRentDays(activity.mOrderPamas.returnTime,
					activity.mOrderPamas.takeTime));
		}
		activity.updateTextColors();
	}
}
