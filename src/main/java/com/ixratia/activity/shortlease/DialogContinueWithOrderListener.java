/*
 * When continue is pressed, resubmits the held order through the package booking activity.
 */
package com.ixratia.activity.shortlease;

import android.content.DialogInterface;

import com.ixratia.model.OrderInfo2;

/**
 * 预订失败提示框的“继续”：按同样的条件再次提交
 */
class DialogContinueWithOrderListener implements DialogInterface.OnClickListener {
	private SpecialPriceSetMainActivity activity;
	private OrderInfo2 orderInfo;

	DialogContinueWithOrderListener(SpecialPriceSetMainActivity activity, OrderInfo2 orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sends the order object that was captured when the dialog was built.
		activity.submitOrder(orderInfo);
	}
}
