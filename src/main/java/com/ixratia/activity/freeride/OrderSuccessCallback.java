/*
 * A Runnable that finishes the order-success screen it was given at construction.
 */
package com.ixratia.activity.freeride;

/**
 * 顺风车订单支付完成（事件 1027）后关闭下单成功页
 */
class OrderSuccessCallback implements Runnable {
	private ActivityFreeDriveOrderSuccess activity;

	OrderSuccessCallback(ActivityFreeDriveOrderSuccess activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
