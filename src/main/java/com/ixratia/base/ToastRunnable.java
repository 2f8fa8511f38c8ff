/*
 * Shows the given message as a short toast in the activity, the brief counterpart to
 * ErrorToastRunnable.
 */
package com.ixratia.base;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	private BaseFragmentActivity activity;
	private String message;

	ToastRunnable(BaseFragmentActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
