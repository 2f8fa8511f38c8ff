/*
 * Shows the names of searched addresses, one text row each, reusing recycled rows.
 */
package com.ixratia.activity.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.AddressInfo;

import java.util.ArrayList;

/**
 * 搜索到的商圈列表
 */
class CityListAdapter extends BaseAdapter {
	private ActivityStoreList activity;
	private ArrayList<AddressInfo> addresses;
	private int count;

	CityListAdapter(ActivityStoreList activity, ArrayList<AddressInfo> addresses, int count) {
		this.activity = activity;
		this.addresses = addresses;
		this.count = count;
	}

	@Override
	public int getCount() {
		// The row count is the value passed in, not the list size, so only the first count
		// addresses appear. The count must not exceed the list size.
		return count;
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its layout, and only its name text is reset.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_store_query_address, null);
		}
		((TextView) convertView.findViewById(R.id.address_name)).setText(addresses.get(position).name);
		return convertView;
	}
}
