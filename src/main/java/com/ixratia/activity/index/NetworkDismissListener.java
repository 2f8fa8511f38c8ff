/*
 * On dismiss, clears the shared GlobalState.networkDialogShowing flag so that a later network
 * error can show the dialog again.
 */
package com.ixratia.activity.index;

import android.content.DialogInterface;

import com.ixratia.request.GlobalState;

/**
 * 网络异常对话框关闭后允许再次弹出
 */
class NetworkDismissListener implements DialogInterface.OnDismissListener {

	NetworkDismissListener(ActivityIndex activity) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		GlobalState.networkDialogShowing = false;
	}
}
