/*
 * Shows the message as a long toast with the activity as context. Because it is a Runnable, it can
 * be posted to a handler or run directly.
 */
package com.ixratia.base;

import android.widget.Toast;

/**
 * 错误提示，显示时间较长
 */
class ErrorToastRunnable implements Runnable {
	private BaseFragmentActivity activity;
	private String message;

	ErrorToastRunnable(BaseFragmentActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
