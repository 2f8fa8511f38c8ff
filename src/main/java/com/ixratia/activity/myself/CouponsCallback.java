/*
 * Handles a successful CouponsRequest by opening the coupon list with the coupons passed as the
 * "MySelfCouponsDetails" extra. If there are no coupons it shows a toast instead. Failures only
 * show the message.
 */
package com.ixratia.activity.myself;

import android.content.Intent;

import com.ixratia.R;
import com.ixratia.request.CouponsRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 优惠券已取得：打开优惠券列表，没有优惠券时提示
 */
class CouponsCallback implements HttpListener {
	private ActivityMySelfHome activity;
	private CouponsRequest request;

	CouponsCallback(ActivityMySelfHome activity, CouponsRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		// An empty list stops here, before any Intent is built.
		if (request.getCoupons().isEmpty()) {
			activity.showToast(activity.getString(R.string.myself_coupons_empty));
			return;
		}
		Intent intent = new Intent(activity, ActivityCoupons.class);
		intent.putExtra("MySelfCouponsDetails", request.getCoupons());
		activity.startActivity(intent);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
