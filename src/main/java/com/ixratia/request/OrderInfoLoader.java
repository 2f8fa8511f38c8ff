/*
 * Previews an order's costs before it is confirmed: setOrderInfo sends the whole order object, and
 * the reply's orderDetail node becomes the result.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.OrderDetail;
import com.ixratia.model.OrderInfo2;

import java.util.ArrayList;

/**
 * 确认订单前计算订单的各项费用
 */
public class OrderInfoLoader extends BaseHttpRequest {

	private OrderDetail result = new OrderDetail();

	public OrderInfoLoader(Context context) {
		super(context, "OrderPreview");
	}

	public void setOrderInfo(OrderInfo2 order) {
		setParam("order", order);
	}

	@Override
	protected void onResponse(XmlNode response) {
		result = response.getChild("orderDetail").toObject(OrderDetail.class);
	}

	public OrderDetail getResult() {
		return result;
	}

	public ArrayList<OrderDetail.CashDetail> getCashDetails() {
		// Reads from result, so before any reply it returns the cash details of the default
		// OrderDetail.
		return result.cashDetails;
	}
}
