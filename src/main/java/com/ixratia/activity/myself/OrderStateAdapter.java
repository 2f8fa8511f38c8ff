/*
 * Lists the order states for the filter panel, one text row each. The state whose code equals the
 * activity's defaultState is coloured orange and the rest dark grey. The colour is decided at bind
 * time, so it changes only when rows are rebound; the dialog callback builds a fresh adapter each
 * time the panel opens.
 */
package com.ixratia.activity.myself;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.model.OrderState;

import java.util.ArrayList;

/**
 * 订单状态筛选列表，当前所选的状态以橙色显示
 */
class OrderStateAdapter extends BaseAdapter {
	private ActivityShortLeaseOrderList activity;
	private ArrayList<OrderState> states;

	OrderStateAdapter(ActivityShortLeaseOrderList activity, ArrayList<OrderState> states) {
		this.activity = activity;
		this.states = states;
	}

	@Override
	public int getCount() {
		return states.size();
	}

	@Override
	public OrderState getItem(int position) {
		return states.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setText(getItem(position).name);
		// code is compared with equals, so a state with a null code would throw here.
		text.setTextColor(getItem(position).code.equals(activity.defaultState) ? Color.parseColor("#FF8650") : Color.parseColor("#333333"));
		return convertView;
	}
}
