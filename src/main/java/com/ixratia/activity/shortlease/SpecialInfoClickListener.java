/*
 * Toggles the order notice between its full warning text and the short special info, and keeps the
 * arrow button selected while the full text shows.
 */
package com.ixratia.activity.shortlease;

import android.view.View;

/**
 * 点订单提示：展开或收起完整的提示
 */
class SpecialInfoClickListener implements View.OnClickListener {
	private ConfirmOrderActivity activity;

	SpecialInfoClickListener(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Anything but VISIBLE counts as closed, so an INVISIBLE warning also opens.
		boolean open = activity.warnText.getVisibility() != View.VISIBLE;
		activity.warnText.setVisibility(open ? View.VISIBLE : View.GONE);
		activity.specialInfoText.setVisibility(open ? View.GONE : View.VISIBLE);
		activity.downPullButton.setSelected(open);
	}
}
