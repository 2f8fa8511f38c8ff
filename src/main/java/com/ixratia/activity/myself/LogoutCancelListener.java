/*
 * Dismisses the logout dialog and does nothing else; both constructors accept a screen but keep no
 * reference to it.
 */
package com.ixratia.activity.myself;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 取消退出登录
 */
class LogoutCancelListener implements DialogInterface.OnClickListener {

	LogoutCancelListener(ActivityMySelfHome activity) {
	}

	LogoutCancelListener(ActivityUser activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
