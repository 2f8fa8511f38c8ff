/*
 * Runnable that finishes the long-lease main activity; it serves as that page's completion action
 * for event 1025.
 */
package com.ixratia.activity.longlease;

/**
 * 长租申请提交完成（事件 1025）后关闭长租首页
 */
class MainFinishCallback implements Runnable {
	private ActivityLongLeaseMain activity;

	MainFinishCallback(ActivityLongLeaseMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
