/*
 * Requests the detail of one short-lease self-drive order and maps its orderDetail node to an
 * OrderDetail.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.OrderDetail;

/**
 * 短租自驾订单详情
 */
public class ZiDrivingOrderDetailRequest extends BaseHttpRequest {

	/**
	 * Starts as an empty OrderDetail, so getOrderDetail never returns null before a response.
	 */
	private OrderDetail orderDetail = new OrderDetail();

	public ZiDrivingOrderDetailRequest(Context context) {
		super(context, "ShortLeaseOrderDetail");
	}

	public void setOrderId(String orderId) {
		setParam("orderId", orderId);
	}

	@Override
	protected void onResponse(XmlNode response) {
		// Expects an orderDetail node; getChild returns null without one and this call then
		// throws.
		orderDetail = response.getChild("orderDetail").toObject(OrderDetail.class);
	}

	public OrderDetail getOrderDetail() {
		return orderDetail;
	}
}
