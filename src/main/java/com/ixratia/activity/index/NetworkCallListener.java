/*
 * Button on the network-error dialog that opens the phone dialer prefilled with a fixed tel:
 * number. ACTION_DIAL only fills in the dialer; the user still has to place the call.
 */
package com.ixratia.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 网络异常对话框：拨打客服电话
 */
class NetworkCallListener implements DialogInterface.OnClickListener {
	private ActivityIndex activity;

	NetworkCallListener(ActivityIndex activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:4000000000"));
		activity.startActivity(intent);
	}
}
