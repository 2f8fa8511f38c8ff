/*
 * Handles item clicks for two screens, chosen by the constructor. Built with an
 * ActivityQueryStore, a click picks that store. Built with the store-list objects, a click selects
 * a group in the left list and scrolls the store list to where that group starts.
 */
package com.ixratia.activity.store;

import android.view.View;
import android.widget.AdapterView;

/**
 * 门店列表左侧点击分组：门店列表滚到该组；查询门店页面点击门店：选定该门店
 */
class StoreItemClickListener implements AdapterView.OnItemClickListener {
	private ActivityStoreList storeList;
	private ActivityStoreList.StoreHeaderAdapter headerAdapter;
	/**
	 * Start row of each group in the sticky store list, indexed by left-list position.
	 */
	private int[] groupStarts;
	private ActivityQueryStore queryStore;

	StoreItemClickListener(ActivityStoreList storeList, ActivityStoreList.StoreHeaderAdapter headerAdapter,
			int[] groupStarts, String[] groupNames) {
		this.storeList = storeList;
		this.headerAdapter = headerAdapter;
		this.groupStarts = groupStarts;
	}

	StoreItemClickListener(ActivityQueryStore queryStore) {
		this.queryStore = queryStore;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// queryStore is set only by the one-argument constructor, so it alone selects the
		// query-store mode.
		if (queryStore != null) {
			// position indexes queryStore.storeList directly, so that list must match what the
			// clicked list shows.
			queryStore.onStoreSelected(queryStore.storeList.get(position));
			return;
		}
		headerAdapter.setSelectedIndex(position);
		headerAdapter.notifyDataSetChanged();
		// With starts {0, 4, 9}, clicking row 2 selects it and scrolls the store list to row 9.
		storeList.stickyList.scrollToPosition(groupStarts[position]);
	}
}
