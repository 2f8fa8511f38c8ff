/*
 * Runnable that finishes the given ActivityPayCenter when run, and keeps a strong reference to it
 * until then.
 */
package com.ixratia.paycenter;

/**
 * 支付成功（事件 1027）后关闭支付中心
 */
class PayStatusListener implements Runnable {
	private ActivityPayCenter activity;

	PayStatusListener(ActivityPayCenter activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
