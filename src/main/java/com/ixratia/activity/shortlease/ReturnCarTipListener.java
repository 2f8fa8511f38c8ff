/*
 * Closes the tip dialog it was built with; the activity argument is not stored.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.widget.TipDialog;

/**
 * 关闭取车地点的操作提示
 */
class ReturnCarTipListener implements TipDialog.OnCloseListener {
	private TipDialog dialog;

	ReturnCarTipListener(ChoicePositionFromMapActivity activity, TipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClose() {
		dialog.dismiss();
	}
}
