/*
 * A Runnable that finishes the free-ride main screen it was given at construction.
 */
package com.ixratia.activity.freeride;

/**
 * 顺风车订单支付完成（事件 1027）后关闭顺风车首页
 */
class FreeMainCallback implements Runnable {
	private ActivityFreeMain activity;

	FreeMainCallback(ActivityFreeMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
