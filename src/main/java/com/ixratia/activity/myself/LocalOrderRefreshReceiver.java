/*
 * On each broadcast it receives, resets the short-lease order list to page 1 and reloads it with
 * the screen's default state.
 */
package com.ixratia.activity.myself;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 订单有变化（如点评后）时从第一页重新加载订单
 */
class LocalOrderRefreshReceiver extends BroadcastReceiver {
	private ActivityShortLeaseOrderList activity;

	LocalOrderRefreshReceiver(ActivityShortLeaseOrderList activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.pageNumber = 1;
		// Every received intent is treated alike; its action and extras are not read.
		activity.loadOrders(activity.defaultState, activity.orderAmountText);
	}
}
