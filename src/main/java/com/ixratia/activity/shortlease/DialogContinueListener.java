/*
 * When the dialog's continue button is pressed, opens the vehicle list for the held order; either
 * booking activity can use it.
 */
package com.ixratia.activity.shortlease;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixratia.model.OrderInfo2;

/**
 * 提示框的“继续”：接受提示，去选车
 */
class DialogContinueListener implements DialogInterface.OnClickListener {
	/**
	 * Stored as the common Activity type, so both constructors share one field and one static
	 * call.
	 */
	private Activity activity;
	private OrderInfo2 orderInfo;

	DialogContinueListener(ShortleaseMainActivity activity, OrderInfo2 orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	DialogContinueListener(SpecialPriceSetMainActivity activity, OrderInfo2 orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		OrderSubmitCallback.openVehicleList(activity, orderInfo);
	}
}
