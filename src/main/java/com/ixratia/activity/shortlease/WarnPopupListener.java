/*
 * Clears the warning bar's background when the service notice popup closes. Resource id 0 removes
 * the background.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.widget.DropdownPopup;

/**
 * 服务说明收起时提示条恢复原来的背景
 */
class WarnPopupListener implements DropdownPopup.OnPopupListener {
	private ShortleaseMainActivity activity;

	WarnPopupListener(ShortleaseMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPopupDismiss() {
		activity.warnShowView.setBackgroundResource(0);
	}
}
