/*
 * Dismisses the message dialog it is attached to; the given screen is not kept.
 */
package com.ixratia.activity.myself;

import android.content.DialogInterface;

/**
 * 关闭提示框
 */
class MessageDialogListener implements DialogInterface.OnClickListener {

	MessageDialogListener(ActivityCreditPay activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
