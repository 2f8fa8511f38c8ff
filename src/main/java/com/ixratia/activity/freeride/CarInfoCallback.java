/*
 * A Runnable that finishes the car-detail screen it was given at construction.
 */
package com.ixratia.activity.freeride;

/**
 * 顺风车订单支付完成（事件 1027）后关闭车辆详情页
 */
class CarInfoCallback implements Runnable {
	private ActivityFreeCarInfo activity;

	CarInfoCallback(ActivityFreeCarInfo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
