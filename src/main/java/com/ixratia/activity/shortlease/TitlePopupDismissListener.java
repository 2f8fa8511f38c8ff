/*
 * Calls setArrowIcon with false on the main screen's arrow whenever the title popup is dismissed,
 * including after a pick.
 */
package com.ixratia.activity.shortlease;

import android.widget.PopupWindow;

/**
 * 标题下拉收起时箭头恢复朝下
 */
class TitlePopupDismissListener implements PopupWindow.OnDismissListener {
	private ShortleaseMainActivity activity;

	TitlePopupDismissListener(ShortleaseMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.setArrowIcon(activity.arrowImage, false);
	}
}
