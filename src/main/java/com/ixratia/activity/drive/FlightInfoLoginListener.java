/*
 * App-level callback that closes the flight info screen when a result arrives with status 200; any
 * other status is ignored.
 */
package com.ixratia.activity.drive;

/**
 * 代驾下单完成（事件 1024）时关闭本界面
 */
class FlightInfoLoginListener implements AppCallback {
	private ActivityFlightInfo activity;

	FlightInfoLoginListener(ActivityFlightInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status, Object result) {
		if (status == 200) {
			activity.finish();
		}
	}
}
