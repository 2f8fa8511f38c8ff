/*
 * Tells the change-store adapter to select the store at the row position fixed when this listener
 * was created.
 */
package com.ixratia.activity.shortlease;

import android.view.View;

import com.ixratia.model.StoreInfo2;

/**
 * 在该门店租车：改为从该门店取车并显示其价格表
 */
class StoreRentClickListener implements View.OnClickListener {
	private ChangeStoreActivity.StoreAdapter adapter;
	private int position;

	StoreRentClickListener(ChangeStoreActivity.StoreAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.selectStore((StoreInfo2) adapter.getItem(position));
	}
}
