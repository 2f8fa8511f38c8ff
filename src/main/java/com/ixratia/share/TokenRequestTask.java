/*
 * Runs the store Weibo message send as a Runnable.
 */
package com.ixratia.share;

/**
 * 新浪微博授权成功后发送门店分享
 */
class TokenRequestTask implements Runnable {
	private StoreShareActivity activity;

	TokenRequestTask(StoreShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendWeiboMessage();
	}
}
