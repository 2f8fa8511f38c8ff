/*
 * Fills the city-select list from the long-lease city request. On success the screen reads the
 * cities parsed by the same request object; on failure the message is shown as a toast.
 */
package com.ixratia.activity.store;

import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;
import com.ixratia.task.LongLeaseCityRequest;

/**
 * 长租城市列表返回：按分组显示，失败时提示
 */
class LongLeaseCityCallback implements HttpListener {
	private ActivitySelectCity activity;
	private LongLeaseCityRequest request;

	LongLeaseCityCallback(ActivitySelectCity activity, LongLeaseCityRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.setupCityList(request.getCityList());
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
