/*
 * Handles the designated-driver service list reply. On success it passes the request's parsed
 * result to showDaiResult; on failure it shows the message.
 */
package com.ixratia.activity.drive;

import com.ixratia.request.DaiListRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 代驾服务列表返回：显示服务，失败时提示
 */
class DaiListCallback implements HttpListener {
	private ActivityDrivingDai activity;
	/**
	 * The parsed result is read from this request, so it must be the same request this callback
	 * answers.
	 */
	private DaiListRequest request;

	DaiListCallback(ActivityDrivingDai activity, DaiListRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.showDaiResult(request.getResult());
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
