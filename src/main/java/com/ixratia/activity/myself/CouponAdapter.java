/*
 * Shows each Coupon as a two-line row: the name with a currency sign and amount, then the validity
 * range and state. A null list is treated as empty, and item ids are plain positions.
 */
package com.ixratia.activity.myself;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.Coupon;

import java.util.ArrayList;

/**
 * 优惠券列表：名称和面额，有效期和状态
 */
class CouponAdapter extends BaseAdapter {
	private ActivityCoupons activity;
	private ArrayList<Coupon> coupons;

	CouponAdapter(ActivityCoupons activity, ArrayList<Coupon> coupons) {
		this.activity = activity;
		this.coupons = coupons == null ? new ArrayList<Coupon>() : coupons;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Coupon getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when none is recycled. Both texts are set on every call, so a
		// reused row never keeps another coupon's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Coupon coupon = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(
				coupon.name + "  " + activity.getString(R.string.RMB) + coupon.amount);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				coupon.startDate + " 至 " + coupon.endDate + "  " + coupon.state);
		return convertView;
	}
}
