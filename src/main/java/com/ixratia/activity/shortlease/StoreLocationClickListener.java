/*
 * One click handler shared by two kinds of store adapter. The constructor that was used decides
 * which adapter opens the detail of the store at the captured position.
 */
package com.ixratia.activity.shortlease;

import android.view.View;

import com.ixratia.model.StoreInfo2;

/**
 * 点门店的位置：打开门店详情
 */
class StoreLocationClickListener implements View.OnClickListener {
	private ChangeStoreActivity.StoreAdapter storeAdapter;
	private SpecialChangeStoreActivity.StoreListAdapter storeListAdapter;
	private int position;

	StoreLocationClickListener(ChangeStoreActivity.StoreAdapter adapter, int position) {
		this.storeAdapter = adapter;
		this.position = position;
	}

	StoreLocationClickListener(SpecialChangeStoreActivity.StoreListAdapter adapter, int position) {
		this.storeListAdapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Each constructor sets only one adapter field, so a null storeAdapter means the
		// list-adapter constructor was used.
		if (storeAdapter != null) {
			storeAdapter.openStoreDetail((StoreInfo2) storeAdapter.getItem(position));
		} else {
			storeListAdapter.openStoreDetail((StoreInfo2) storeListAdapter.getItem(position));
		}
	}
}
