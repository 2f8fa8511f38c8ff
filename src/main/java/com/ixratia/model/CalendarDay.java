/*
 * Serializable model with three nested serializable types; every price here, top level or per day,
 * is a string, so comparing or adding prices needs parsing first.
 */
package com.ixratia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车辆列表中的一个车型及其价格（日历价格按天）
 */
public class CalendarDay implements Serializable {
	private static final long serialVersionUID = 1L;

	public static class Vehicle implements Serializable {
		private static final long serialVersionUID = 1L;

		public String carTypeCode;
		public String carBrandCode;
		public String carModelType;
	}

	public static class PriceInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String price;
	}

	/**
	 * 日历中的一天：日期（yyyy-MM-dd）、价格、是否特价（1 是）
	 */
	public static class DayItem implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Kept as a yyyy-MM-dd string, which sorts in date order when compared as text.
		 */
		public String date;
		public String price;
		public int special;
	}

	public String title;
	public String description;
	public String imageUrl;
	public PriceInfo priceInfo;
	/**
	 * Left null until assigned; no empty list is created, so check before iterating.
	 */
	public ArrayList<Vehicle> vehicles;
}
