/*
 * Mutable, serializable state for one short-term rental booking, kept in a single object so it can
 * travel in an Intent extra. The nested types group the server's rental conditions, the invoice
 * details and two views of payment. Each nested type implements Serializable so it can be written
 * out with its parent. FragmentPayCenter passes this object on to the web pay screen and, when no
 * explicit fee was set, uses payment.amount as the fee.
 */
package com.ixratia.model;

import java.io.Serializable;
import java.util.ArrayList;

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

	/**
	 * 发票：抬头、邮寄地址、邮编、收件人、电话
	 */
	public static class Invoice implements Serializable {
		private static final long serialVersionUID = 1L;

		public String title;
		public String address;
		public String postcode;
		public String recipient;
		public String phone;
	}

	/**
	 * 服务器给出的租车条件（门店编号为 "-1" 表示上门）。rentMode 与 priceType 同为套餐类型：5 工作日，3 周租，4 月租
	 */
	public static class RentCondition implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Each text field starts as an empty string rather than null, so readers can call string
		 * methods on any part that was never assigned.
		 */
		public String pickupCityId = "";
		public String pickupStoreId = "";
		public String pickupStoreName = "";
		public String pickupAddress = "";
		public String returnCityId = "";
		public String returnStoreId = "";
		public String returnStoreName = "";
		public String returnAddress = "";
		public int rentMode;
		public int priceType;
	}

	/**
	 * 待支付的金额和订单
	 */
	public static class Payment implements Serializable {
		private static final long serialVersionUID = 1L;

		public String orderId;
		public String amount;
	}

	/**
	 * 网页支付的订单及金额
	 */
	public static class PayOrder implements Serializable {
		private static final long serialVersionUID = 1L;

		public String orderId;
		public String totalFee;
		public String paidFee;
	}

	// 首页填写的预订条件
	public BookingInfo bookingInfo;
	// 服务器给出的租车条件：普通短租为 rentCondition，特惠套餐为 booking
	public RentCondition rentCondition;
	public RentCondition booking;
	// 特惠换门店时选中的门店及其服务
	public StoreInfo2 selectedStore;
	public String airport;
	public String flight;
	public String serviceFee;
	public boolean verified;
	// 选择服务页：用车类型（1 公务，0 私人）、支付方式（1 公司，2 个人）、专享服务、发票
	public int useType;
	public int payType;
	/**
	 * This field has no initializer, unlike invoice and order, so it is null until something
	 * assigns it.
	 */
	public ArrayList<Integer> serviceIds;
	public boolean needInvoice;
	/**
	 * Created eagerly so invoice fields can be filled in without a null check.
	 */
	public Invoice invoice = new Invoice();
	// 提交结果、下单成功后的订单信息、待支付信息
	public OrderInfo submitResult;
	public OrderDetail orderDetail;
	public Payment payment;
	/**
	 * Created eagerly, whereas payment starts null, which is why FragmentPayCenter null-checks
	 * payment before reading its amount.
	 */
	public PayOrder order = new PayOrder();
}
