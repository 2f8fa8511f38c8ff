/*
 * On click, calls the order screen's loadPriceDetail; the clicked view is not used.
 */
package com.ixratia.activity.freeride;

import android.view.View;

/**
 * 提交订单
 */
class SubmitClickListener implements View.OnClickListener {
	private ActivityFreeOrder activity;

	SubmitClickListener(ActivityFreeOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadPriceDetail();
	}
}
