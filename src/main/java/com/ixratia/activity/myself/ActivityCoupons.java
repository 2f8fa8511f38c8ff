/*
 * Lists the coupons handed over in the "MySelfCouponsDetails" extra. initServices casts that extra
 * back to an ArrayList of Coupon, sets the title and binds a CouponAdapter over the list to the
 * list view.
 */
package com.ixratia.activity.myself;

import android.os.Bundle;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.Coupon;

import java.util.ArrayList;

public class ActivityCoupons extends BaseFragmentActivity {
	private ArrayList<Coupon> coupons;
	private ListView couponList;
	private CouponAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_coupons);
		initServices();
		loadData();
	}

	/***
	 * 初始化参数
	 */
	protected void initServices() {
		// The element type is not checked by this cast, so a list holding other objects would only
		// fail when an element is read as a Coupon.
		coupons = (ArrayList<Coupon>) getIntent()
				.getSerializableExtra("MySelfCouponsDetails");
		showTitleRes(R.string.myself_coupons_title);
		couponList = (ListView) findViewById(R.id.coupons_list);
		adapter = new CouponAdapter(this, coupons);
		couponList.setAdapter(adapter);
	}

	protected void loadData() {

	}

}
