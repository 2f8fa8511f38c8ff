/*
 * Shares to the WeChat timeline, scene value 1, using store entry content for a list share and
 * home content otherwise.
 */
package com.ixratia.share;

/**
 * 分享到微信朋友圈
 */
class WechatTimelineShareTask implements Runnable {
	private ActivityShared activity;

	WechatTimelineShareTask(ActivityShared activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isListShare) {
			activity.shareStoreEntryToWeixin(1);
		} else {
			activity.shareHomeInfoToWeixin(1);
		}
	}
}
