/*
 * Checks whether an order can be booked and writes the server's rental terms back into the
 * caller's own order object.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.OrderInfo2;

/**
 * 按预订条件（城市、门店或上门地址、时间、套餐）检查能否预订。成功时服务器给出该订单的租车条件，
 * 填入所提交的订单；另有需用户确认的提示时在 notice 节点中
 */
public class OrderRequestTask extends BaseHttpRequest {

	private OrderInfo2 order;

	public OrderRequestTask(Context context) {
		super(context, "BookingCheck");
	}

	/**
	 * @param type 已登录为 3，未登录为 2
	 */
	public void request(OrderInfo2 order, int type) {
		// The order is kept so that onResponse can update this same object; start comes after the
		// parameters, so the request goes out at once.
		this.order = order;
		setParam("order", order);
		setParam("type", type);
		start();
	}

	@Override
	protected void onResponse(XmlNode response) {
		OrderInfo2 result = response.toObject(OrderInfo2.class);
		// Only these three fields are copied; every other field of the caller's order keeps its
		// value.
		order.rentInfo = result.rentInfo;
		order.rentCondition = result.rentCondition;
		order.booking = result.booking;
	}
}
