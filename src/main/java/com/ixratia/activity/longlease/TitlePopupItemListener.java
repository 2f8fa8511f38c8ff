/*
 * Handles a choice in the title popup. Position 0 opens the short-lease booking page and any other
 * position opens the special package page. The long-lease page then finishes, so it is not left in
 * the back stack.
 */
package com.ixratia.activity.longlease;

import android.content.Intent;

import com.ixratia.activity.shortlease.ShortleaseMainActivity;
import com.ixratia.activity.shortlease.SpecialPriceSetMainActivity;
import com.ixratia.activity.shortlease.TitlePopup;

/**
 * 标题下拉中选了短租自驾或特惠套餐时转到它的预订页
 */
class TitlePopupItemListener implements TitlePopup.OnItemListener {
	private ActivityLongLeaseMain activity;

	TitlePopupItemListener(ActivityLongLeaseMain activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		// There are only two targets, so every nonzero position goes to the package page.
		Intent intent = new Intent(activity, position == 0 ? ShortleaseMainActivity.class
				: SpecialPriceSetMainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
