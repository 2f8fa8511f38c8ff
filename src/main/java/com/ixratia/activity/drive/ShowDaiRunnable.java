/*
 * A Runnable that, when run, gives the serverCity list of the item captured at construction to the
 * screen's daiAdapter.
 */
package com.ixratia.activity.drive;

import com.ixratia.model.DriveCarItem;

/**
 * 把代驾服务列表放进列表
 */
class ShowDaiRunnable implements Runnable {
	private ActivityDrivingDai activity;
	private DriveCarItem item;

	ShowDaiRunnable(ActivityDrivingDai activity, DriveCarItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void run() {
		activity.daiAdapter.setServices(item.serverCity);
	}
}
