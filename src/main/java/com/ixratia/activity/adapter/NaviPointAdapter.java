/*
 * List adapter for past navigation destinations. It holds a list of NaviPoint, shows each one's
 * name in an item_navi_point row, and uses the position as the row id. setItems and clear swap the
 * list and then notify the view, so the list should be changed through them for the display to
 * refresh.
 */
package com.ixratia.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.NaviPoint;

import java.util.ArrayList;

/**
 * 导航的历史目的地
 */
public class NaviPointAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NaviPoint> items = new ArrayList<NaviPoint>();

	public NaviPointAdapter(Context context) {
		this.context = context;
	}

	public void setItems(ArrayList<NaviPoint> items) {
		// The given list is kept by reference. Passing null makes getCount throw a
		// NullPointerException.
		this.items = items;
		notifyDataSetChanged();
	}

	public void clear() {
		// A fresh list is used instead of items.clear(), so a list handed in through setItems is
		// left untouched for its owner.
		items = new ArrayList<NaviPoint>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public NaviPoint getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated without a parent only when no recycled row is offered; recycled
			// rows are refilled below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_navi_point, null);
		}
		((TextView) convertView.findViewById(R.id.navi_point_name)).setText(items.get(position).name);
		return convertView;
	}
}
