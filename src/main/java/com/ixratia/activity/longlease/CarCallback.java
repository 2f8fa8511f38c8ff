/*
 * Handles the car list result the same way as the brand list. On success it stores the list on the
 * activity and shows the car picker when it has entries. On failure it shows the message as a
 * toast.
 */
package com.ixratia.activity.longlease;

import com.ixratia.request.CarListRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 车型列表返回后打开车型选择；失败时提示原因
 */
class CarCallback implements HttpListener {
	private ActivityLongLeaseMain activity;
	private CarListRequest request;

	CarCallback(ActivityLongLeaseMain activity, CarListRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.cars = request.getCarList();
		// An empty list leaves the picker closed, but activity.cars has still been replaced by it.
		if (!activity.cars.isEmpty()) {
			activity.showCarPicker();
		}
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
