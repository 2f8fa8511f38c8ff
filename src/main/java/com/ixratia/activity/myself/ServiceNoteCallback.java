/*
 * Fills in the order's service note from the response, then shows the order; bindData also runs on
 * failure, so the order is displayed either way.
 */
package com.ixratia.activity.myself;

import android.text.TextUtils;

import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 服务说明已取得：放入订单并显示订单；取不到时按订单原有说明显示
 */
class ServiceNoteCallback implements HttpListener {
	private ActivityDaiDrivingOrderDetail activity;

	ServiceNoteCallback(ActivityDaiDrivingOrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		String note = xml.getChildText("serviceNote");
		// An empty or missing note keeps the order's existing text.
		if (!TextUtils.isEmpty(note)) {
			activity.order.serviceNote = note;
		}
		activity.bindData();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.bindData();
	}
}
