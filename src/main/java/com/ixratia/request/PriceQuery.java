/*
 * Sets the order and type and starts the price request in one call, so any other setup must happen
 * before setOrder.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.OrderInfo2;

/**
 * 计算订单价格（所选车型、门店、时间和价格项），设置订单后即开始请求
 */
public class PriceQuery extends BaseHttpRequest {

	public PriceQuery(Context context) {
		super(context, "PriceQuery");
	}

	public void setOrder(OrderInfo2 order, int type) {
		setParam("order", order);
		setParam("type", type);
		start();
	}
}
