/*
 * Runnable that only finishes the change-store activity.
 */
package com.ixratia.activity.shortlease;

/**
 * 短租下单完成（事件 1000）时关闭换门店页
 */
class LoginResultCallback implements Runnable {
	private ChangeStoreActivity activity;

	LoginResultCallback(ChangeStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
