/*
 * List adapter for designated-driver services. It shows each ServerCity's serviceName in the
 * platform one-line row. The list starts empty and stays empty until setServices is called.
 */
package com.ixratia.activity.drive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.model.DriveCarItem.ServerCity;

import java.util.ArrayList;

/**
 * 代驾服务列表：每行一项服务
 */
class BrandAdapter extends BaseAdapter {
	private ActivityDrivingDai activity;
	private ArrayList<ServerCity> services = new ArrayList<ServerCity>();

	BrandAdapter(ActivityDrivingDai activity) {
		this.activity = activity;
	}

	void setServices(ArrayList<ServerCity> services) {
		// The reference is replaced and the list redrawn. A null argument would make getCount
		// throw a NullPointerException.
		this.services = services;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public ServerCity getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row the list's layout
			// params; recycled rows are reused as they come.
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).serviceName);
		return convertView;
	}
}
