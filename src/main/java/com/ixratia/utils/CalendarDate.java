package com.ixratia.utils;

/**
 * A day of the calendar card: year, month (1-12) and day of month.
 */
public class CalendarDate {

	public int year;
	public int month;
	public int day;

	public CalendarDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public static CalendarDate of(int year, int month, int day) {
		return new CalendarDate(year, month, day);
	}
}
