/*
 * Shares to WeChat friends, scene value 0, using store entry content for a list share and home
 * content otherwise.
 */
package com.ixratia.share;

/**
 * 分享到微信好友
 */
class WechatFriendShareTask implements Runnable {
	private ActivityShared activity;

	WechatFriendShareTask(ActivityShared activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isListShare) {
			activity.shareStoreEntryToWeixin(0);
		} else {
			activity.shareHomeInfoToWeixin(0);
		}
	}
}
