/*
 * List adapter for places found by an AMap search. It wraps the PoiItem list given to the
 * constructor and shows each item's title and snippet in an item_navi_poi row, reusing recycled
 * rows. The list is kept by reference, so after the caller changes it, notifyDataSetChanged is
 * needed for the rows to update.
 */
package com.ixratia.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ixratia.R;

import java.util.ArrayList;

/**
 * 搜索到的地点：名称和地址
 */
public class PoiItemAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must be non-null, since getCount reads its size without a check.
	 */
	private ArrayList<PoiItem> items;

	public PoiItemAdapter(Context context, ArrayList<PoiItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PoiItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_navi_poi, null);
		}
		PoiItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.poi_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.poi_snippet)).setText(item.getSnippet());
		return convertView;
	}
}
