/*
 * Loads one chauffeur-driven order by its id; the reply's order node becomes the DaiDrivingOrder
 * that getResult returns.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.DaiDrivingOrder;

/**
 * 代驾订单详情
 */
public class DaiDrivingOrderDetailRequest extends BaseHttpRequest {

	/**
	 * Null until a response has been parsed.
	 */
	private DaiDrivingOrder result;

	public DaiDrivingOrderDetailRequest(Context context) {
		super(context, "DriveOrderDetail");
	}

	public void setOrderId(String orderId) {
		setParam("orderId", orderId);
	}

	public void sendRequest(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		result = response.getChild("order").toObject(DaiDrivingOrder.class);
	}

	public DaiDrivingOrder getResult() {
		return result;
	}
}
