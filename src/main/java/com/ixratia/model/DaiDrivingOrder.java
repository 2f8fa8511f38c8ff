/*
 * Serializable driving-service order; the three fees start at "0" and the fee list starts empty,
 * so a total can be computed before the server fills them, while most other strings start null.
 */
package com.ixratia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 代驾（用车）订单
 */
public class DaiDrivingOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	public String orderId;
	public String orderNo;
	public String orderState;
	public String carType;
	public String cityName;
	// yyyy-MM-dd HH:mm
	public String startTime;
	public String hours;
	public String rentType;
	// "0" 因私，"1" 因公
	public String useType = "";
	public String pickupAddress;
	public String dropoffAddress;
	public String addressAppend;
	public String userName;
	public String phone;
	// 整数金额（元）
	public String baseFee = "0";
	public String extraFee = "0";
	public String otherFee = "0";
	/**
	 * Starts empty, so it can be iterated before any fee is added.
	 */
	public ArrayList<FeeItem> fees = new ArrayList<FeeItem>();
	public boolean needPay;
	public String payFor;
	public boolean canOperate;
	public String serviceNote;
	// 发票："0" 不需要
	public String invoiceType = "0";
	public String invoiceTitle;
	public String invoiceAddress;
	public String invoicePostcode;
	public String invoiceReceiver;
	public String invoicePhone;
	public String invoiceContent;
}
