/*
 * Finishes the held special-offer store change activity whenever the runnable is run.
 */
package com.ixratia.activity.shortlease;

/**
 * 短租下单完成（事件 1000）时关闭特惠换门店页
 */
class ChangeStoreDelayedTask implements Runnable {
	private SpecialChangeStoreActivity activity;

	ChangeStoreDelayedTask(SpecialChangeStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
