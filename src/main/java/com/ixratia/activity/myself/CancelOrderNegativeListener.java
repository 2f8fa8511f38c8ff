/*
 * Decline button of the cancel-order dialog: it only dismisses the dialog and leaves the order
 * unchanged; the activity argument is not kept.
 */
package com.ixratia.activity.myself;

import android.content.DialogInterface;

/**
 * 不取消订单
 */
class CancelOrderNegativeListener implements DialogInterface.OnClickListener {

	CancelOrderNegativeListener(ActivityDaiDrivingOrderDetail activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
