/*
 * Submits an order. A short-lease order set through setOrderInfo gets its detail and payment
 * written back into that same object, while setCarInfo switches the operation to a free-ride
 * submission that fills only the result.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.CarInfo;
import com.ixratia.model.OrderDetail;
import com.ixratia.model.OrderInfo;
import com.ixratia.model.OrderInfo2;

/**
 * 提交短租订单。成功后订单的结果、订单信息和待支付金额写入所提交的订单。
 * 也提交顺风车订单（setCarInfo），结果只有 getResult
 */
public class OrderSubmitter extends BaseHttpRequest {

	private OrderInfo2 order;
	/**
	 * A default OrderInfo, so getResult is non-null before the reply.
	 */
	private OrderInfo result = new OrderInfo();

	public OrderSubmitter(Context context) {
		super(context, "SubmitOrder");
	}

	public void setOrderInfo(OrderInfo2 order) {
		this.order = order;
		setParam("order", order);
	}

	public void setUserId(String userId) {
		setParam("userId", userId);
	}

	public void setToken(String token) {
		setParam("userToken", token);
	}

	/**
	 * 顺风车订单：所选的车、取车时间、还车时间和还车门店
	 */
	public void setCarInfo(CarInfo car) {
		// Changes the operation name from SubmitOrder, so the request becomes a free-ride
		// submission.
		setOp("SubmitFreeOrder");
		setParam("carId", car.id);
		setParam("pickupTime", car.pickupTime);
		setParam("returnTime", car.returnTime);
		setParam("returnStoreId", car.returnStoreId);
	}

	public void setDeviceId(String deviceId) {
		setParam("deviceId", deviceId);
	}

	public void setDeviceModel(String deviceModel) {
		setParam("deviceModel", deviceModel);
	}

	@Override
	protected void onResponse(XmlNode response) {
		result = response.getChild("result").toObject(OrderInfo.class);
		// Without a call to setOrderInfo there is nothing to write back to, so only the result is
		// kept.
		if (order == null) {
			return;
		}
		order.orderDetail = response.getChild("orderDetail").toObject(OrderDetail.class);
		XmlNode payment = response.getChild("payment");
		// With no payment node, order.payment keeps whatever value it had before.
		if (payment != null) {
			order.payment = payment.toObject(OrderInfo2.Payment.class);
		}
	}

	public OrderInfo getResult() {
		return result;
	}
}
