/*
 * Reuses every parameter of OrderPriceRequest but sends them under the submit operation, and reads
 * the new order id and pay order id next to the fields the parent fills.
 */
package com.ixratia.request;

import android.content.Context;

/**
 * 提交代驾订单（参数同 OrderPriceRequest），返回订单id和支付用的订单号
 */
public class SubmitOrderRequest extends OrderPriceRequest {

	private String orderId = "";
	private String payOrderId = "";

	public SubmitOrderRequest(Context context) {
		super(context);
		setOp("DriveSubmitOrder");
	}

	@Override
	protected void onResponse(XmlNode response) throws Exception {
		// Runs the parent's parsing first, so the price data is filled as well as the two ids.
		super.onResponse(response);
		// Each id is "" when its node is missing.
		orderId = response.getChildText("orderId");
		payOrderId = response.getChildText("payOrderId");
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPayOrderId() {
		return payOrderId;
	}
}
