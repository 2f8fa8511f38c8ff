/*
 * Handles a pick from the title popup on the short-lease main screen.
 */
package com.ixratia.activity.shortlease;

import android.content.Intent;

/**
 * 标题下拉中选了特惠套餐时转到套餐预订页
 */
class TitlePopupItemListener implements TitlePopup.OnItemListener {
	private ShortleaseMainActivity activity;

	TitlePopupItemListener(ShortleaseMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		// Position 1 replaces this screen with the special-price screen. Any other position does
		// nothing.
		if (position == 1) {
			activity.startActivity(new Intent(activity, SpecialPriceSetMainActivity.class));
			activity.finish();
		}
	}
}
