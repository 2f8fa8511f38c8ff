/*
 * List adapter for location search results, showing name and address in the platform two-line row.
 * Entries only accumulate through addItems, so clear must come first for a new search, or new
 * results are appended after the old ones.
 */
package com.ixratia.activity.drive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.model.LocationItem;

import java.util.ArrayList;

/**
 * 地点搜索的结果：名称和地址
 */
class HistoryAdapter extends BaseAdapter {
	private ActivitySearchLocation activity;
	/**
	 * Owned by the adapter: addItems copies the entries into it rather than keeping the caller's
	 * list.
	 */
	private ArrayList<LocationItem> items = new ArrayList<LocationItem>();

	HistoryAdapter(ActivitySearchLocation activity) {
		this.activity = activity;
	}

	void addItems(ArrayList<LocationItem> list) {
		// A null list throws a NullPointerException here.
		items.addAll(list);
		notifyDataSetChanged();
	}

	void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public LocationItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		LocationItem item = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.address);
		return convertView;
	}
}
