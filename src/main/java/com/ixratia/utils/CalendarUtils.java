package com.ixratia.utils;

import java.util.Calendar;

/**
 * Month lengths and week days for the calendar card; months count 1-12 and roll over the year.
 */
public class CalendarUtils {

	public static int getMonthDays(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Column of the day in a week that starts on Sunday: 0 Sunday .. 6 Saturday. */
	public static int getWeekDayFromDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
