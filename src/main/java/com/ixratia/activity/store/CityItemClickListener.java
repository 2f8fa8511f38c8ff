/*
 * Opens the store query screen for a tapped search result. It passes the address, that address's
 * group of stores, and the list screen's free-drive and store-type values. The result returns to
 * the list screen under request code 1300.
 */
package com.ixratia.activity.store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixratia.model.AddressInfo;
import com.ixratia.model.StoreInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 点击搜索到的商圈：打开该商圈的门店，选中的门店经 onActivityResult(1300) 返回
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
	private ActivityStoreList activity;
	private ArrayList<AddressInfo> addresses;
	private HashMap<AddressInfo, ArrayList<StoreInfo>> groups;

	CityItemClickListener(ActivityStoreList activity, ArrayList<AddressInfo> addresses,
			HashMap<AddressInfo, ArrayList<StoreInfo>> groups) {
		this.activity = activity;
		this.addresses = addresses;
		this.groups = groups;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the address list directly, so the adapter must show the addresses
		// in this same order.
		AddressInfo address = addresses.get(position);
		Intent intent = new Intent(activity, ActivityQueryStore.class);
		intent.putExtra("addr_info", address);
		intent.putExtra("stores_info", groups.get(address));
		intent.putExtra("free_drive", activity.freeDrive);
		intent.putExtra("type", activity.storeType);
		activity.startActivityForResult(intent, 1300);
	}
}
