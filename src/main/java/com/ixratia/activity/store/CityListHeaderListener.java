/*
 * Scrolls the sticky city list to the item position of a tapped header, whether or not that header
 * is currently sticky.
 */
package com.ixratia.activity.store;

import android.view.View;

import com.ixratia.third.stickylistheaders.StickyListHeadersListView;

/**
 * 点击分组头：该分组滚到列表顶部
 */
class CityListHeaderListener implements StickyListHeadersListView.OnHeaderClickListener {
	private ActivitySelectCity activity;

	CityListHeaderListener(ActivitySelectCity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
			boolean currentlySticky) {
		activity.stickyCityList.scrollToPosition(itemPosition);
	}
}
