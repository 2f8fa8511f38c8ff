/*
 * When the title popup closes, sets the title arrow image back to its collapsed state by calling
 * setArrowState with false.
 */
package com.ixratia.activity.longlease;

import android.widget.PopupWindow;

/**
 * 标题下拉收起时箭头朝下
 */
class TitlePopupDismissListener implements PopupWindow.OnDismissListener {
	private ActivityLongLeaseMain activity;

	TitlePopupDismissListener(ActivityLongLeaseMain activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.setArrowState(activity.arrowImage, false);
	}
}
