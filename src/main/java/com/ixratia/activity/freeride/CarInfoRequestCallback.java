/*
 * Handles a car-detail response. On success it stores the fetched car info on the detail screen,
 * then builds that screen's views. On failure it only toasts, so initViews is not called.
 */
package com.ixratia.activity.freeride;

import com.ixratia.request.CarInfoRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 车辆详情返回后显示内容；失败时提示并留在空白页
 */
class CarInfoRequestCallback implements HttpListener {
	private ActivityFreeCarInfo activity;
	private CarInfoRequest request;

	CarInfoRequestCallback(ActivityFreeCarInfo activity, CarInfoRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		// carInfo is assigned first so the new value is in place when initViews runs.
		activity.carInfo = request.getCarInfo();
		activity.initViews();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
