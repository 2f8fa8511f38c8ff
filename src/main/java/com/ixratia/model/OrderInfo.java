/*
 * Serializable holder for what submitting an order returns, with the identifiers and prepaid
 * amount kept as strings.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 提交订单的结果。orderType：0 预付订单已生成，1 订单已提交（到店付款），2 订单需在线支付
 */
public class OrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String orderId;
	public String orderNumber;
	public String prepayAmount;
	public int orderType;
}
