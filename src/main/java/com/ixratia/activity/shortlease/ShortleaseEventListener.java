/*
 * Runnable that only finishes the short-lease booking home activity.
 */
package com.ixratia.activity.shortlease;

/**
 * 短租下单完成（事件 1000）时关闭预订首页
 */
class ShortleaseEventListener implements Runnable {
	private ShortleaseMainActivity activity;

	ShortleaseEventListener(ShortleaseMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
