/*
 * Loads an order's review and the review rules. setCallback sends the request, so set the order
 * key before calling it.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.OrderCommentInfo;

/**
 * 订单的点评及点评规则（字数、提示）；orderKey 为 "-1" 时只有规则。设置回调时开始请求
 */
public class OrderDetailRequest extends BaseHttpRequest {

	/**
	 * A default object, so getResult is non-null before the reply.
	 */
	private OrderCommentInfo result = new OrderCommentInfo();

	public OrderDetailRequest(Context context) {
		super(context, "OrderComment");
	}

	public void setOrderKey(String orderKey) {
		setParam("orderKey", orderKey);
	}

	public void setCallback(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		result = response.getChild("comment").toObject(OrderCommentInfo.class);
	}

	public OrderCommentInfo getResult() {
		return result;
	}
}
