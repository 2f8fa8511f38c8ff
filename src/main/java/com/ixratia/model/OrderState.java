/*
 * Order-list status filter that adds a request code and a label to DaiItem.
 */
package com.ixratia.model;

/**
 * 订单状态筛选项：code 为请求订单列表时的状态，"0" 为全部
 */
public class OrderState extends DaiItem {
	private static final long serialVersionUID = 1L;

	public String code;
	public String name;
}
