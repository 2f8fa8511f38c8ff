/*
 * Clears the shared GlobalState.networkDialogShowing flag on every dismissal, however the dialog
 * was closed.
 */
package com.ixratia.base;

import android.content.DialogInterface;

import com.ixratia.request.GlobalState;

/**
 * 网络异常对话框关闭后允许再次弹出
 */
class DismissListener implements DialogInterface.OnDismissListener {
	DismissListener(BaseFragmentActivity activity) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		GlobalState.networkDialogShowing = false;
	}
}
