/*
 * Opens the order-detail screen for the order on the payment screen, passing the orderId from
 * getDriveInfo() under the "orderId" extra key.
 */
package com.ixratia.activity.drive;

import android.content.Intent;
import android.view.View;

import com.ixratia.activity.myself.ActivityDaiDrivingOrderDetail;

/**
 * 查看刚提交的订单的详情
 */
class PayOrderDetailListener implements View.OnClickListener {
	private ActivityPayOrder activity;

	PayOrderDetailListener(ActivityPayOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActivityDaiDrivingOrderDetail.class);
		// The id is read when the click happens, so it matches the payment screen's current drive
		// info.
		intent.putExtra("orderId", activity.getDriveInfo().orderId);
		activity.startActivity(intent);
	}
}
