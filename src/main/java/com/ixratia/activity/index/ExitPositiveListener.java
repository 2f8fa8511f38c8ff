/*
 * Closes the exit dialog, then releases the home screen's resources and finishes it. The dialog is
 * dismissed first so it does not outlive its activity's window.
 */
package com.ixratia.activity.index;

import android.content.DialogInterface;

/**
 * 确定退出：释放资源并关闭首页
 */
class ExitPositiveListener implements DialogInterface.OnClickListener {
	private ActivityIndex activity;

	ExitPositiveListener(ActivityIndex activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.releaseResources();
		activity.finish();
	}
}
