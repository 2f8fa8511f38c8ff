/*
 * Closes the car selection screen when an app-level result arrives with status 200; any other
 * status is ignored.
 */
package com.ixratia.activity.drive;

/**
 * 代驾下单完成（事件 1024）时关闭本界面
 */
class LoginStateListener implements AppCallback {
	private ActivityAllRent activity;

	LoginStateListener(ActivityAllRent activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status, Object result) {
		if (status == 200) {
			activity.finish();
		}
	}
}
