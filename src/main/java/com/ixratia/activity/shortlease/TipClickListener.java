/*
 * Shows the special-price screen's guide layout again when the tip icon is clicked. This listener
 * only ever makes it visible.
 */
package com.ixratia.activity.shortlease;

import android.view.View;

/**
 * 点提示图标再次显示特惠套餐的引导说明
 */
class TipClickListener implements View.OnClickListener {
	private SpecialPriceSetMainActivity activity;

	TipClickListener(SpecialPriceSetMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.guideLayout.setVisibility(View.VISIBLE);
	}
}
