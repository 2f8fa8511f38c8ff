/*
 * Runnable that only finishes the special-price booking activity.
 */
package com.ixratia.activity.shortlease;

/**
 * 特惠套餐下单完成（事件 1000）时关闭套餐预订页
 */
class ServerClockCallback implements Runnable {
	private SpecialPriceSetMainActivity activity;

	ServerClockCallback(SpecialPriceSetMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
