/*
 * Serializable entry in the change-store list that combines a store's details with its prices and
 * special services for one car model. OrderInfo2 holds it in two places, as store and as
 * selectedStore, so it travels with the booking. Prices, fees and distance are kept as text, and
 * rates and services have no initializer, so they are null until assigned.
 */
package com.ixratia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 换门店列表中的门店及其该车型的价格
 */
public class StoreInfo2 implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 门店的一项价格
	 */
	public static class StoreCarRate implements Serializable {
		private static final long serialVersionUID = 1L;

		public String name;
		public String dailyPrice;
		public String unitPrice;
		public String priceId;
		public String priceCode;
	}

	/**
	 * 门店的一项特惠服务（机场、航班）及其服务费
	 */
	public static class StoreService implements Serializable {
		private static final long serialVersionUID = 1L;

		public String airport;
		public String flight;
		public String serviceFee;
	}

	public int id;
	public int storeId;
	public String name;
	public String address;
	public String distance;
	public int storeType;
	public int serviceType;
	public boolean open24Hours;
	public boolean chain;
	public boolean chainStore;
	public String dailyPrice;
	public String price;
	public int priceType;
	public ArrayList<StoreCarRate> rates;
	public ArrayList<StoreService> services;
}
