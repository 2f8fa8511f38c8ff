/*
 * Serializable car model with two groups of fields: pricing fields with a price list and a package
 * for short rental, and route, store and date fields for one-way rides. Prices stay strings, while
 * toCityId and the store ids are ints.
 */
package com.ixratia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车辆：顺风车的车源，也是短租订单中选中的车及其价格表
 */
public class CarInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 价格表中的一项
	 */
	public static class PriceItem implements Serializable {
		private static final long serialVersionUID = 1L;

		public String name;
		public String dailyPrice;
		public String priceId;
		public String priceCode;
		public String unitPrice;
	}

	/**
	 * 周租、月租等套餐价格
	 */
	public static class RentPackage implements Serializable {
		private static final long serialVersionUID = 1L;

		public String price;
	}

	public String name;
	public String description;
	public String imageUrl;
	public String dailyPrice;
	public String price;
	public String priceId;
	public String priceCode;
	public String unitPrice;
	/**
	 * Null until assigned; no empty list is created, so check before iterating.
	 */
	public ArrayList<PriceItem> priceList;
	/**
	 * Also null until assigned, like priceList.
	 */
	public RentPackage rentPackage;
	/**
	 * Integer day count, zero until set.
	 */
	public int rentDays;

	// 顺风车
	public String id;
	public String carName;
	public String modelName;
	public String fromCity;
	public String toCity;
	public int toCityId;
	public String takeCity;
	public String returnCity;
	public int takeStoreId;
	public String takeStoreName;
	public int returnStoreId;
	public String returnStoreName;
	public String pickupStoreName;
	public String pickupTime;
	public String takeTime;
	public String returnTime;
	public String startDate;
	public String endDate;
	public String businessHours;
	public String limitDays;
	public String limitDistance;
	public String rentPrice;
	public String promoPrice;
	/**
	 * Int code that defaults to 0 until set.
	 */
	public int otherPriceType;
}
