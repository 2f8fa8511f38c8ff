/*
 * Reloads the home data on any message it receives, using a new empty entry each time, unless the
 * screen is already finishing.
 */
package com.ixratia.activity.myself;

import android.os.Handler;
import android.os.Message;

import com.ixratia.model.MySelfHomeEntry;

/**
 * 快捷通状态改变（事件 1026）后重新读取首页资料
 */
class MySelfHomeRefreshHandler extends Handler {
	private ActivityMySelfHome activity;

	MySelfHomeRefreshHandler(ActivityMySelfHome activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing()) {
			activity.loadHomeData(new MySelfHomeEntry());
		}
	}
}
