/*
 * Serializable coupon; amount, dates and state are all strings, and the yyyy-MM-dd dates still
 * compare correctly as text.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String couponNo;
	public String name;
	public String amount;
	public String description;
	// 有效期 yyyy-MM-dd
	public String startDate;
	public String endDate;
	// 未使用、已使用、已过期
	public String state;
}
