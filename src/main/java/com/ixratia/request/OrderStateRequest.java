/*
 * Queries a chauffeur order, or cancels it when the action is cancel, and keeps its state, whether
 * payment is needed, the amount and the note from the reply.
 */
package com.ixratia.request;

import android.content.Context;

/**
 * 代驾订单的支付状态：待支付的订单在会员已绑定信用卡时由信用卡担保，否则返回需支付的金额；
 * setAction("cancel") 时取消订单。返回订单当前状态
 */
public class OrderStateRequest extends BaseHttpRequest {

	/**
	 * The string fields start empty and needPay starts false until a reply arrives.
	 */
	private String orderState = "";
	private boolean needPay;
	private String amount = "";
	private String message = "";

	public OrderStateRequest(Context context) {
		super(context, "DriveOrderState");
	}

	public void setOrderId(String orderId) {
		setParam("orderId", orderId);
	}

	public void setAction(String action) {
		setParam("action", action);
	}

	public void sendRequest(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		orderState = response.getChildText("orderState");
		// Only the exact text "true" sets needPay; "TRUE", an empty value or a missing node all
		// give false.
		needPay = "true".equals(response.getChildText("needPay"));
		amount = response.getChildText("amount");
		// getMessage returns the text of the reply's note node.
		message = response.getChildText("note");
	}

	public String getOrderState() {
		return orderState;
	}

	public boolean isNeedPay() {
		return needPay;
	}

	public String getAmount() {
		return amount;
	}

	public String getMessage() {
		return message;
	}
}
