/*
 * Dismisses the tip dialog this listener was built with when that dialog reports a close.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.widget.TipDialog;

/**
 * 关闭送车地点的操作提示
 */
class TakeCarTipListener implements TipDialog.OnCloseListener {
	private TipDialog dialog;

	TakeCarTipListener(ChoicePositionFromMapActivity activity, TipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClose() {
		dialog.dismiss();
	}
}
