package com.ixratia.model;

import java.io.Serializable;

/**
 * 短租下单过程中的订单：城市、门店、时间、车辆、价格等，在各页面之间传递（extra "order_info"）
 */
public class OrderInfo2 implements Serializable {
	private static final long serialVersionUID = 1L;

	public static class RentInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String cityName;
		// 取车、还车门店编号
		public String startCode;
		public String endCode;
	}

	public RentInfo rentInfo;
	public CarInfo carInfo;
	public StoreInfo2 store;
	public CalendarDay car;
	public CalendarDay selectedVehicle;
	public String carTypeCode;
	public String carBrandCode;
	public String carModelType;
	public String priceId;
	public String priceCode;
	public String unitPrice;
	public boolean member;
	public boolean accountFlag;
}
