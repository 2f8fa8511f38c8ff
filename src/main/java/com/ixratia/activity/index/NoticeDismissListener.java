/*
 * When the notice dialog closes, clears the main fragment's notice field, so that field no longer
 * holds the notice once it has been closed.
 */
package com.ixratia.activity.index;

import android.content.DialogInterface;

/**
 * 提醒关闭后不再保留
 */
class NoticeDismissListener implements DialogInterface.OnDismissListener {
	private FragmentMain fragment;

	NoticeDismissListener(FragmentMain fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.notice = null;
	}
}
