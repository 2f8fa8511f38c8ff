/*
 * Handles the bank list result for the credit-pay page. On success it stores the request's banks
 * on the activity for later use. On failure it shows the message as a toast and leaves banks
 * unchanged.
 */
package com.ixratia.activity.myself;

import com.ixratia.request.BankListRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 可选银行已取得
 */
class BankListCallback implements HttpListener {
	private ActivityCreditPay activity;
	private BankListRequest request;

	BankListCallback(ActivityCreditPay activity, BankListRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.banks = request.getBanks();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
