/*
 * Serializable record for one row of the order list, with every field public and the dates, state
 * and amount held as text rather than parsed values.
 */
package com.ixratia.model;

import java.io.Serializable;

/**
 * 我的订单列表中的一个自驾（短租、顺风车）订单
 */
public class OrderEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	// 订单号
	public String orderKey;
	public String carType;
	public String fromStore;
	public String toStore;
	public String fromDate;
	public String toDate;
	public String orderState;
	public String amount;
	// 可以点评（已完成且未点评）
	public boolean canComment;
	// 已有的点评数；点评来源 1 短租，2 顺风车
	public int commentCount;
	public int commentSource;
}
