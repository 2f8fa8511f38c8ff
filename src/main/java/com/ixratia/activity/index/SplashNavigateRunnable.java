/*
 * Runnable that calls openIndexActivity, so that navigation can be posted to a handler's thread.
 */
package com.ixratia.activity.index;

/**
 * 在主线程打开首页
 */
class SplashNavigateRunnable implements Runnable {
	private ActivitySplash activity;

	SplashNavigateRunnable(ActivitySplash activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.openIndexActivity();
	}
}
