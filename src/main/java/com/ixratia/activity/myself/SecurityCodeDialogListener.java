/*
 * Dismisses the security-code dialog whichever button is pressed; the activity argument is not
 * stored.
 */
package com.ixratia.activity.myself;

import android.content.DialogInterface;

/**
 * 关闭安全码图示
 */
class SecurityCodeDialogListener implements DialogInterface.OnClickListener {

	SecurityCodeDialogListener(ActivityCreditPay activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
