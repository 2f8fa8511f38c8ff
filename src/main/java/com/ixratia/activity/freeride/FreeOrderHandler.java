/*
 * A Handler on the main looper that finishes the order screen for any message, whatever its what
 * or payload, so finish always runs on the UI thread.
 */
package com.ixratia.activity.freeride;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 顺风车订单支付完成（事件 1027）后关闭确认订单页
 */
class FreeOrderHandler extends Handler {
	private ActivityFreeOrder activity;

	FreeOrderHandler(ActivityFreeOrder activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.finish();
	}
}
