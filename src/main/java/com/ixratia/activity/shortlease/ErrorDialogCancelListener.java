/*
 * Closes the vehicle list only when the flags say all types or all special types are unavailable;
 * otherwise the list stays open.
 */
package com.ixratia.activity.shortlease;

import android.content.DialogInterface;

/**
 * 关闭无车提示；全部车辆（或特惠车辆）都没有时离开列表页
 */
class ErrorDialogCancelListener implements DialogInterface.OnClickListener {
	private VehicletListActivity activity;

	ErrorDialogCancelListener(VehicletListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.allTypeUnavailable || activity.specialTypeUnavailable) {
			activity.finish();
		}
	}
}
