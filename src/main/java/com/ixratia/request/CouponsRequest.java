/*
 * Loads the member's coupons. request sends the call, and onResponse maps each coupon node to a
 * Coupon.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.Coupon;

import java.util.ArrayList;

/**
 * 会员的优惠券
 */
public class CouponsRequest extends BaseHttpRequest {

	/**
	 * Empty, not null, until a reply replaces it.
	 */
	private ArrayList<Coupon> coupons = new ArrayList<Coupon>();

	public CouponsRequest(Context context) {
		super(context, "Coupons");
	}

	public void request(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		coupons = response.toList("coupon", Coupon.class);
	}

	public ArrayList<Coupon> getCoupons() {
		return coupons;
	}
}
