/*
 * Compares two dates by calendar day only: each date is formatted as yyyy-MM-dd and parsed back,
 * dropping the time of day, before the millisecond values are compared.
 */
package com.ixratia.util;

import com.ixratia.ZuCheApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	/**
	 * True when nowDate's day is the same as or later than createDate's day, false otherwise or if
	 * parsing fails; oldCal holds nowDate's day and newCal holds createDate's day.
	 */
	public static boolean beginLimitData(Date nowDate, Date createDate) {
		boolean after = true;
		SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd");
		String newDate = mSDF.format(nowDate);
		String oldDate = mSDF.format(createDate);
		Calendar oldCal = ZuCheApp.getCalendar();
		Calendar newCal = ZuCheApp.getCalendar();
		try {
			oldCal.setTime(mSDF.parse(newDate));
			newCal.setTime(mSDF.parse(oldDate));
			if (oldCal.getTime().getTime() > newCal.getTime().getTime()
					|| oldCal.getTime().getTime() >= newCal.getTime().getTime()) {
			} else {
				after = false;
			}
 		} catch (Exception e) {
			after = false;
		}
		return after;
	}

	/**
	 * True when nowDate's day is the same as or earlier than createDate's day; a parse failure
	 * leaves the default false.
	 */
	public static boolean endLimitData(Date nowDate, Date createDate) {
		boolean before = false;
		SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd");
		String newDate = mSDF.format(nowDate);
		String oldDate = mSDF.format(createDate);
		Calendar oldCal = ZuCheApp.getCalendar();
		Calendar newCal = ZuCheApp.getCalendar();
		try {
			oldCal.setTime(mSDF.parse(newDate));
			newCal.setTime(mSDF.parse(oldDate));
			if (oldCal.getTime().getTime() > newCal.getTime().getTime()) {
			} else if (oldCal.getTime().getTime() == newCal.getTime().getTime()) {
				before = true;
			} else if (oldCal.getTime().getTime() < newCal.getTime().getTime()) {
				before = true;
			}
 		} catch (Exception e) {
		}
		return before;
	}

}
