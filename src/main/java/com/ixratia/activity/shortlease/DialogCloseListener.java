/*
 * Empty click handler that either booking activity can use; neither constructor keeps its
 * activity.
 */
package com.ixratia.activity.shortlease;

import android.content.DialogInterface;

/**
 * 提示框的“关闭”：对话框已关闭，留在预订页修改条件
 */
class DialogCloseListener implements DialogInterface.OnClickListener {

	DialogCloseListener(ShortleaseMainActivity activity) {
	}

	DialogCloseListener(SpecialPriceSetMainActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
