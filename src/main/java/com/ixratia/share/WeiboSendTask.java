/*
 * Sends the Weibo share: text only for a list share, image otherwise.
 */
package com.ixratia.share;

/**
 * 新浪微博授权成功后发送分享
 */
class WeiboSendTask implements Runnable {
	private ActivityShared activity;

	WeiboSendTask(ActivityShared activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isListShare) {
			activity.shareWeiboText();
		} else {
			activity.shareWeiboImage();
		}
	}
}
