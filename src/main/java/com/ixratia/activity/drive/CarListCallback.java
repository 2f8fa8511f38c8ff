/*
 * Handles the car type list reply. On success it builds a new CarListAdapter from the request's
 * parsed car list, stores it on the screen as listAdapter and attaches it to carInfoList; on
 * failure it shows the message.
 */
package com.ixratia.activity.drive;

import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;
import com.ixratia.task.CarListRequest;

/**
 * 代驾车型列表返回：显示车型，失败时提示
 */
class CarListCallback implements HttpListener {
	private ActivityAllRent activity;
	/**
	 * Kept because the parsed list is read from the request, not from the xml passed to
	 * onHandleSuccess.
	 */
	private CarListRequest request;

	CarListCallback(ActivityAllRent activity, CarListRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.listAdapter = new CarListAdapter(activity, request.getCarList());
		activity.carInfoList.setAdapter(activity.listAdapter);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
