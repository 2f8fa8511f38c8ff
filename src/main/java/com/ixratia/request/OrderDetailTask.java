/*
 * Sends the chosen free-ride car, pickup and return times and return store for checking, then
 * keeps the car and the fee breakdown from the reply.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.CarInfo;
import com.ixratia.model.OrderDetail;

/**
 * 顺风车订单的核对和费用：按所选的取车时间、还车时间和还车门店检查后，
 * 返回订单中的车（取还车城市、门店、时间）和费用明细
 */
public class OrderDetailTask extends BaseHttpRequest {

	/**
	 * Both stay null until a reply has been parsed.
	 */
	private CarInfo carInfo;
	private OrderDetail orderDetail;

	public OrderDetailTask(Context context) {
		super(context, "FreeOrderDetail");
	}

	public void setCarInfo(CarInfo car) {
		// Only the id, both times and the return store id are read from car; its other fields are
		// not sent.
		setParam("carId", car.id);
		setParam("pickupTime", car.pickupTime);
		setParam("returnTime", car.returnTime);
		setParam("returnStoreId", car.returnStoreId);
	}

	/**
	 * 请求时是否显示加载中
	 */
	public void setShowDialog(boolean show) {
		setShowLoading(show);
	}

	public void request(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		carInfo = response.getChild("carInfo").toObject(CarInfo.class);
		orderDetail = response.getChild("orderDetail").toObject(OrderDetail.class);
	}

	public CarInfo getCarInfo() {
		return carInfo;
	}

	public OrderDetail getOrderDetail() {
		return orderDetail;
	}
}
