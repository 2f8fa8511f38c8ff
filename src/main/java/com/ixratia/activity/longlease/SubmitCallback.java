/*
 * Handles the lease submission result. On success it opens the result page through goToOrder, then
 * sets flag 1025 through ActivityHelper so the earlier form pages close. On failure it shows the
 * message as a toast.
 */
package com.ixratia.activity.longlease;

import com.ixratia.application.ActivityHelper;
import com.ixratia.request.HttpListener;
import com.ixratia.request.SubmitLeaseRequest;
import com.ixratia.request.XmlNode;

/**
 * 提交成功后去结果页，并关闭填写的各页（事件 1025）；失败时提示原因
 */
class SubmitCallback implements HttpListener {
	private ActivityLongLeaseInfo activity;

	SubmitCallback(ActivityLongLeaseInfo activity, SubmitLeaseRequest request) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.goToOrder();
		ActivityHelper.setFlag(true, 1025);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
