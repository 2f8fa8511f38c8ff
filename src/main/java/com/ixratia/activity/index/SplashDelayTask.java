/*
 * Timer task that calls the splash activity's delayedNavigate once the splash delay ends; it runs
 * on the Timer's own thread.
 */
package com.ixratia.activity.index;

import java.util.TimerTask;

/**
 * 闪屏停留时间到，进入首页
 */
class SplashDelayTask extends TimerTask {
	private ActivitySplash activity;

	SplashDelayTask(ActivitySplash activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.delayedNavigate();
	}
}
