package com.ixratia.request;

import android.content.Context;

/**
 * 支付订单：0 支付宝，1 微信，2 快钱，3 信用卡。返回 payResult（1 已支付，2 未支付）
 */
public class PayOrderRequest extends BaseHttpRequest {

	public PayOrderRequest(Context context) {
		super(context, "PayOrder");
	}

	public void setParams(String orderId, int payType) {
		setParam("orderId", orderId);
		setParam("payType", payType);
	}
}
