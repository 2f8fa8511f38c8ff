/*
 * Holds the drive orders shown so far and binds each one to a two-line row. Pages are appended
 * with addOrders and emptied with clear, each followed by notifyDataSetChanged. The adapter is
 * also the click listener of every row it inflates. A row's tag holds its current order, and a
 * click opens the detail for that order's id.
 */
package com.ixratia.activity.myself;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.model.DaiDrivingOrder;

import java.util.ArrayList;

/**
 * 代驾订单列表：车型和状态，用车时间和上车地点；点一单打开订单详情
 */
class DriveOrderAdapter extends BaseAdapter implements View.OnClickListener {
	private ActivityDriveOrderList activity;
	private ArrayList<DaiDrivingOrder> orders = new ArrayList<DaiDrivingOrder>();

	DriveOrderAdapter(ActivityDriveOrderList activity) {
		this.activity = activity;
	}

	void addOrders(ArrayList<DaiDrivingOrder> list) {
		// Pages are appended without removing duplicates; DriveOrderListCallback calls clear first
		// when page 1 arrives.
		orders.addAll(list);
		notifyDataSetChanged();
	}

	void clear() {
		orders.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public DaiDrivingOrder getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
			// The listener is attached once per inflated view. Because setTag runs on every bind,
			// a recycled row always opens the order it currently shows.
			convertView.setOnClickListener(this);
		}
		DaiDrivingOrder order = getItem(position);
		convertView.setTag(order);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(
				order.cityName + " " + order.rentType + "  " + order.carType + "  " + order.orderState);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(order.startTime + "  " + order.pickupAddress);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		DaiDrivingOrder order = (DaiDrivingOrder) v.getTag();
		Intent intent = new Intent(activity, ActivityDaiDrivingOrderDetail.class);
		intent.putExtra("orderId", order.orderId);
		// The detail is started for a result with request code 1, and that result arrives in the
		// list screen's onActivityResult.
		activity.startActivityForResult(intent, 1);
	}
}
