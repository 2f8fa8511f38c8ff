/*
 * Opens the system wireless settings screen, whichever dialog button triggered it.
 */
package com.ixratia.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 网络异常对话框：打开网络设置
 */
class SettingsClickListener implements DialogInterface.OnClickListener {
	private BaseFragmentActivity activity;

	SettingsClickListener(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
