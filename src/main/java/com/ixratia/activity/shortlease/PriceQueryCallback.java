package com.ixratia.activity.shortlease;

import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 所选车辆已计价：计价结果留在列表页（resultObject）；失败时提示
 */
class PriceQueryCallback implements HttpListener {
	private VehicletListActivity activity;

	PriceQueryCallback(VehicletListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.resultObject = xml;
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
