/*
 * Accept button of the update prompt. It opens updateInfo.url with ACTION_VIEW. For a forced
 * update it then releases resources and finishes the index activity.
 */
package com.ixratia.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixratia.model.UpdateInfo;

/**
 * 升级：下载新版本安装包；强制升级时退出当前版本
 */
class UpdatePositiveListener implements DialogInterface.OnClickListener {
	private ActivityIndex activity;
	private UpdateInfo updateInfo;

	UpdatePositiveListener(ActivityIndex activity, UpdateInfo updateInfo) {
		this.activity = activity;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The view intent is started before any finish, so the target screen opens even when this
		// activity closes right afterwards.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.url)));
		if (updateInfo.isForce) {
			activity.releaseResources();
			activity.finish();
		}
	}
}
