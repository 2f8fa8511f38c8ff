/*
 * Runs ActivityShared's Weibo share as a Runnable.
 */
package com.ixratia.share;

/**
 * 分享到新浪微博
 */
class SinaWeiboShareTask implements Runnable {
	private ActivityShared activity;

	SinaWeiboShareTask(ActivityShared activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shareWeibo();
	}
}
