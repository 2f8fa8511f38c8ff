/*
 * Dismisses the exit confirmation dialog and does nothing else.
 */
package com.ixratia.activity.index;

import android.content.DialogInterface;

/**
 * 取消退出
 */
class ExitNegativeListener implements DialogInterface.OnClickListener {

	ExitNegativeListener(ActivityIndex activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
