/*
 * Sets the mode of the credit-pay screen from a CreditCardInfoRequest. A bound card is stored and
 * unbind mode is set, and the views are built in either case. The loading indicator is hidden
 * before any result is handled, and a failure closes the screen.
 */
package com.ixratia.activity.myself;

import com.ixratia.model.BindCardInfo;
import com.ixratia.request.CreditCardInfoRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 已绑定的信用卡已查询：有卡时显示解除绑定，否则显示绑定表单
 */
class CreditCardInfoCallback implements HttpListener {
	private ActivityCreditPay activity;
	private CreditCardInfoRequest request;

	CreditCardInfoCallback(ActivityCreditPay activity, CreditCardInfoRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
		activity.showLoading(false);
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		BindCardInfo card = request.getBindInfo();
		// With no card, bindInfo and isUnbind keep their previous values.
		if (card != null) {
			activity.bindInfo = card;
			activity.isUnbind = true;
		}
		activity.initViews();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
		activity.finish();
	}
}
