/*
 * Runnable that finishes the long-lease contact info activity; it serves as that page's completion
 * action for event 1025.
 */
package com.ixratia.activity.longlease;

/**
 * 长租申请提交完成（事件 1025）后关闭联系信息页
 */
class LeaseResultCallback implements Runnable {
	private ActivityLongLeaseInfo activity;

	LeaseResultCallback(ActivityLongLeaseInfo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
