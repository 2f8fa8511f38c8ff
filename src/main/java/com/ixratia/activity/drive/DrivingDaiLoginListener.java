/*
 * App-level callback that closes the designated-driver screen when a result arrives with status
 * 200; any other status is ignored.
 */
package com.ixratia.activity.drive;

/**
 * 代驾下单完成（事件 1024）时关闭本界面
 */
class DrivingDaiLoginListener implements AppCallback {
	private ActivityDrivingDai activity;

	DrivingDaiLoginListener(ActivityDrivingDai activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status, Object result) {
		if (status == 200) {
			activity.finish();
		}
	}
}
