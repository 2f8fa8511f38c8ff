/*
 * When the service-notes dropdown is dismissed, the warning bar's background is cleared.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.widget.DropdownPopup;

/**
 * 服务说明收起时提示条恢复原来的背景
 */
class PopupItemListener implements DropdownPopup.OnPopupListener {
	private SpecialPriceSetMainActivity activity;

	PopupItemListener(SpecialPriceSetMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPopupDismiss() {
		// Resource id 0 removes the background rather than setting one.
		activity.warnShowView.setBackgroundResource(0);
	}
}
