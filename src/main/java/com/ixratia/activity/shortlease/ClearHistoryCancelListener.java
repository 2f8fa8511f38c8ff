/*
 * Dismisses the clear-history dialog and leaves the stored search history untouched.
 */
package com.ixratia.activity.shortlease;

import android.content.DialogInterface;

/**
 * 不清空搜索历史，关闭对话框
 */
class ClearHistoryCancelListener implements DialogInterface.OnClickListener {

	/**
	 * The activity argument is not kept.
	 */
	ClearHistoryCancelListener(ChoicePositionFromMapActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
