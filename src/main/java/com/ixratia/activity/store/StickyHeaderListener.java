/*
 * Keeps the left group list's selection in step with the group whose header is pinned at the top
 * of the store list.
 */
package com.ixratia.activity.store;

import android.view.View;

import com.ixratia.third.stickylistheaders.StickyListHeadersListView;

/**
 * 顶部浮动的分组改变：左侧分组列表选中该组
 */
class StickyHeaderListener implements StickyListHeadersListView.OnStickyHeaderChangedListener {
	private ActivityStoreList activity;

	StickyHeaderListener(ActivityStoreList activity) {
		this.activity = activity;
	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
		// The cast requires the left list's adapter to be a StoreHeaderAdapter.
		ActivityStoreList.StoreHeaderAdapter adapter = (ActivityStoreList.StoreHeaderAdapter) activity.leftList.getAdapter();
		// headerId is the group index from StoreListAdapter.getHeaderId, which matches a left-list
		// row; the header of group 2 selects row 2.
		adapter.setSelectedIndex((int) headerId);
		adapter.notifyDataSetChanged();
	}
}
