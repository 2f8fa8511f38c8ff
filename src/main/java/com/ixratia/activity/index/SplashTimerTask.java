/*
 * Timer task that, through the splash activity's handler, hides the about web view, shows the
 * guide pager layout and builds the guide pages.
 */
package com.ixratia.activity.index;

import android.view.View;

import java.util.TimerTask;

/**
 * 新版本首次启动：闪屏之后显示引导页
 */
class SplashTimerTask extends TimerTask {
	private ActivitySplash activity;

	SplashTimerTask(ActivitySplash activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The view changes are posted rather than run here, because this method runs on the Timer
		// thread and not on the thread that owns the views.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.aboutWebView.setVisibility(View.GONE);
				activity.viewPagerLayout.setVisibility(View.VISIBLE);
				activity.initGuidePages();
			}
		});
	}
}
