/*
 * Confirm button handler that dismisses the main fragment's noticeDialog. That field must already
 * be set when the button is clicked.
 */
package com.ixratia.activity.index;

import android.view.View;

/**
 * 知道了：关闭提醒
 */
class NoticeConfirmListener implements View.OnClickListener {
	private FragmentMain fragment;

	NoticeConfirmListener(FragmentMain fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.noticeDialog.dismiss();
	}
}
