/*
 * Supplies the share grid with one centered text cell per name in a string-array resource; the
 * home list is the default, and the cell position also serves as the item id that click handlers
 * switch on.
 */
package com.ixratia.share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.R;

/**
 * 分享渠道表格，顺序与 ActivityShared.onItemClick 一致：朋友圈、微信好友、新浪微博、QQ、短信
 */
class HomeShareAdapter extends BaseAdapter {
	private Context context;
	private String[] names;

	HomeShareAdapter(ActivityShared activity) {
		this(activity, R.array.share_home_targets);
	}

	/**
	 * namesRes must be a string-array resource; the array is read once here, so getCount stays
	 * fixed for the adapter's life.
	 */
	HomeShareAdapter(Context context, int namesRes) {
		this.context = context;
		this.names = context.getResources().getStringArray(namesRes);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are cast to TextView, so convertView must come from this adapter.
		TextView view = convertView != null ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		// 24 is in raw pixels, not converted by density.
		view.setPadding(0, 24, 0, 24);
		view.setText(names[position]);
		return view;
	}
}
