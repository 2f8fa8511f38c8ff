/*
 * Runnable that only finishes the service selection activity.
 */
package com.ixratia.activity.shortlease;

/**
 * 短租下单完成（事件 1000）时关闭选择服务页
 */
class SelectServiceCallback implements Runnable {
	private SelectServiceActivity activity;

	SelectServiceCallback(SelectServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
