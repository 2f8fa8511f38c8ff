/*
 * Button on the network-error dialog that launches the system wireless settings screen from the
 * index activity, leaving the app underneath it.
 */
package com.ixratia.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 网络异常对话框：打开网络设置
 */
class NetworkSettingListener implements DialogInterface.OnClickListener {
	private ActivityIndex activity;

	NetworkSettingListener(ActivityIndex activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
