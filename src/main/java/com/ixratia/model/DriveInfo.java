/*
 * Serializable draft shared across the driving-service screens. rentType, dropoffLocation, flight
 * and invoice are created up front, so screens can set their fields directly, while city, car,
 * pickupLocation, deliverAirport and flightInfo start null until chosen. Inside this class, Car
 * means the nested DriveInfo.Car, not the model package's picker Car.
 */
package com.ixratia.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 代驾下单的草稿：在代驾各个界面之间传递（extra "drive_info"），最后提交为订单
 */
public class DriveInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	// 所选的代驾服务
	public DriveCarItem.ServerCity serverCity;
	/**
	 * Created up front so a screen can set code without a null check.
	 */
	public RentType rentType = new RentType();
	// 用车城市
	public CityInfo city;
	public CityInfo cityInfo;
	/**
	 * The nested DriveInfo.Car with string ids, not the picker model Car with an int id.
	 */
	public Car car;
	// 用车时间、时长（小时，时租）
	public Date rentTime;
	public String hours;
	// 上车、下车地点，上车地点补充说明
	public LocationItem pickupLocation;
	/**
	 * Created empty, unlike pickupLocation, which stays null until picked.
	 */
	public LocationItem dropoffLocation = new LocationItem();
	public String locationAppend;
	// 送机的机场；接机的航班和机场
	public Airport deliverAirport;
	public Flight flight = new Flight();
	/**
	 * Separate from flight: flight only holds the arrival airport, while this stays null until a
	 * flight segment is picked.
	 */
	public FlightInfo flightInfo;
	// 乘车人
	public String userName;
	public String userPhone;
	public boolean messageNotify;
	// 企业用户：公司、用途（因公、因私）、支付方（公司支付、个人支付）
	public String company;
	public String useType;
	public String payFor;
	public String serviceNote;
	/**
	 * Created up front; its needed flag is false by default, so no invoice is requested unless it
	 * is set.
	 */
	public Invoice invoice = new Invoice();
	// 提交后
	public String orderId;
	public String payOrderId;

	/**
	 * 服务类型：1 时租，11 半日租，12 日租，7 接机，8 送机
	 */
	public static class RentType implements Serializable {
		private static final long serialVersionUID = 1L;

		public String code;
	}

	/**
	 * 代驾车型
	 */
	public static class Car implements Serializable {
		private static final long serialVersionUID = 1L;

		public String typeId;
		public String typeName;
		public String brand;
		public String seats;
		// 所选城市的起步价，选择城市之前为空
		public String price;
	}

	/**
	 * 接机：到达的机场
	 */
	public static class Flight implements Serializable {
		private static final long serialVersionUID = 1L;

		public Airport airport;
	}

	public static class Invoice implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * False by default, so the remaining invoice fields are optional until it is set.
		 */
		public boolean needed;
		public String title;
		public String address;
		public String postcode;
		public String recipients;
		public String phone;
	}
}
