/*
 * Serializable order detail with two nested types: OrderItem for the car, stores and times, and
 * CashDetail for fee lines. Both lists start empty and most strings start empty, but specialInfo,
 * orderNote, carImageUrl and the time strings start null, so those need checks before use.
 */
package com.ixratia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 短租订单详情：确认订单页的费用明细（orderItems、cashDetails），下单成功页、订单详情页的订单信息
 */
public class OrderDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 订单中的车辆、取还车门店和时间
	 */
	public static class OrderItem implements Serializable {
		private static final long serialVersionUID = 1L;

		public String carName = "";
		public String carDesc = "";
		/**
		 * Null until set, unlike the empty-string name and description above.
		 */
		public String carImageUrl;
		// yyyy-MM-dd HH:mm
		public String pickUpTime;
		public String returnTime;
		public String pickUpCity = "";
		/**
		 * Int store ids, zero until set, beside the string store names.
		 */
		public int pickUpDeptId;
		public String pickUpDeptName = "";
		public String returnCity = "";
		public int returnDeptId;
		public String returnDeptName = "";
	}

	/**
	 * 一项费用，level 2 为上一项的明细
	 */
	public static class CashDetail implements Serializable {
		private static final long serialVersionUID = 1L;

		public String title = "";
		public String price = "";
		public String priceDesc = "";
		public String explain = "";
		/**
		 * Zero by default, until a response sets it to a real level.
		 */
		public int level;
		// 顺风车订单的费用项：名称、金额、说明
		public String name = "";
		public String amount = "";
		public String content = "";
	}

	public String orderId = "";
	public String orderNo = "";
	public String orderState = "";
	/**
	 * Null until set, unlike note, which starts empty.
	 */
	public String specialInfo;
	public String orderNote;
	public String note = "";
	/**
	 * Whole days as an int, zero until set.
	 */
	public int leaseDays;
	/**
	 * Amounts are strings that start empty, so parse them only after a response fills them.
	 */
	public String totalAmount = "";
	public String needPayAmount = "";
	public String preauthAmount = "";
	public String deliveryAddress = "";
	public String returnAddress = "";
	public ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
	public ArrayList<CashDetail> cashDetails = new ArrayList<CashDetail>();

	// 下单成功页：yyyy-MM-dd HH:mm:ss
	public String takeCarTime;
	public String returnCarTime;
	/**
	 * Store ids are ints while the store numbers beside them are strings.
	 */
	public int getCarStoreId;
	public String getCarStoreNo = "";
	public String getCarStoreName = "";
	public String getCarStoreAddress = "";
	public int returnCarStoreId;
	public String returnCarStoreNo = "";
	public String returnCarStoreName = "";
	public String returnCarStoreAddress = "";
	/**
	 * Empty until set, like the store names.
	 */
	public String carBrandName = "";
	public String carTypeName = "";
	// 订单详情页：是否待付款
	public boolean needPay;
	// 顺风车确认订单页：原价总额、顺风价总额（大于 0 时代替原价显示）
	public int amount;
	public int discountAmount;
}
