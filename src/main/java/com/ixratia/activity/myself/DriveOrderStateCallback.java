/*
 * Closes the credit-pay screen after an OrderStateRequest. On success it shows the server's
 * message, sets flag 1028 when no payment is needed and returns RESULT_OK. On failure it shows the
 * message and closes without setting a result.
 */
package com.ixratia.activity.myself;

import android.app.Activity;

import com.ixratia.application.ActivityHelper;
import com.ixratia.request.HttpListener;
import com.ixratia.request.OrderStateRequest;
import com.ixratia.request.XmlNode;

/**
 * 代驾订单已由新绑定的信用卡担保：通知代驾流程（事件 1028）并关闭页面
 */
class DriveOrderStateCallback implements HttpListener {
	private ActivityCreditPay activity;
	private OrderStateRequest request;

	DriveOrderStateCallback(ActivityCreditPay activity, OrderStateRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.showToast(request.getMessage());
		if (!request.isNeedPay()) {
			ActivityHelper.setFlag(true, 1028);
		}
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
		activity.finish();
	}
}
