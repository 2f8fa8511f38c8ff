/*
 * A Runnable that finishes the vehicle list activity when it runs.
 */
package com.ixratia.activity.shortlease;

/**
 * 短租下单流程结束（事件 1000）时关闭车辆列表
 */
class VehicleListDelayTask implements Runnable {
	private VehicletListActivity activity;

	VehicleListDelayTask(VehicletListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
