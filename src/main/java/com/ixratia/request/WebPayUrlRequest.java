/*
 * Requests the web payment URL for the order given by orderId.
 */
package com.ixratia.request;

import android.content.Context;

/**
 * 订单的网页支付地址（url 节点）
 */
public class WebPayUrlRequest extends BaseHttpRequest {

	public WebPayUrlRequest(Context context) {
		super(context, "PayWebUrl");
	}

	public void setOrderId(String orderId) {
		setParam("orderId", orderId);
	}
}
