/*
 * Decline button of the update prompt. It always dismisses the dialog. For a forced update it also
 * releases the index activity's resources and finishes that activity, so the user cannot carry on
 * without updating.
 */
package com.ixratia.activity.index;

import android.content.DialogInterface;

import com.ixratia.model.UpdateInfo;

/**
 * 不升级：强制升级时退出应用，否则关闭提示
 */
class UpdateNegativeListener implements DialogInterface.OnClickListener {
	private ActivityIndex activity;
	private UpdateInfo updateInfo;

	UpdateNegativeListener(ActivityIndex activity, UpdateInfo updateInfo) {
		this.activity = activity;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (updateInfo.isForce) {
			activity.releaseResources();
			activity.finish();
		}
	}
}
