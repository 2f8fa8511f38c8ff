/*
 * Runnable that only finishes the confirm-order activity.
 */
package com.ixratia.activity.shortlease;

/**
 * 短租下单完成（事件 1000）时关闭确认订单页
 */
class InitTask implements Runnable {
	private ConfirmOrderActivity activity;

	InitTask(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
