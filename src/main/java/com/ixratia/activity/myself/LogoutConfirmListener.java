/*
 * Logs the user out by dismissing the dialog, clearing the app's user and then finishing whichever
 * screen created the listener.
 */
package com.ixratia.activity.myself;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixratia.application.ZuCheApp;

/**
 * 确认退出登录：清除登录的用户并关闭页面
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Both kinds of screen are stored as a plain Activity, since only finish is needed.
	 */
	private Activity activity;

	LogoutConfirmListener(ActivityMySelfHome activity) {
		this.activity = activity;
	}

	LogoutConfirmListener(ActivityUser activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ZuCheApp.getInstance().setUser(null);
		activity.finish();
	}
}
