/*
 * Finishes a credit-card binding on the payment screen. The returned binding is stored first. When
 * the screen was opened for an order, marked by a non-empty driveInfo.orderId, it goes on to
 * loadDriveInfo and stays open; otherwise it reports success and closes with RESULT_OK.
 */
package com.ixratia.activity.myself;

import android.app.Activity;
import android.text.TextUtils;

import com.ixratia.R;
import com.ixratia.request.HttpListener;
import com.ixratia.request.SubmitBindRequest;
import com.ixratia.request.XmlNode;

/**
 * 信用卡已绑定：为代驾订单绑定时接着以该卡担保订单，否则提示并关闭页面
 */
class SubmitBindCallback implements HttpListener {
	private ActivityCreditPay activity;
	private SubmitBindRequest request;

	SubmitBindCallback(ActivityCreditPay activity, SubmitBindRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.bindInfo = request.getBindInfo();
		if (activity.driveInfo != null && !TextUtils.isEmpty(activity.driveInfo.orderId)) {
			activity.loadDriveInfo();
			return;
		}
		activity.showToast(activity.getString(R.string.myself_credit_bind_success));
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
