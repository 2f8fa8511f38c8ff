/*
 * Opens the designated-driver order detail screen for the order in the DriveInfo given at
 * construction, passing its id as the "orderId" extra.
 */
package com.ixratia.activity.drive;

import android.content.Intent;
import android.view.View;

import com.ixratia.activity.myself.ActivityDaiDrivingOrderDetail;
import com.ixratia.model.DriveInfo;

/**
 * 查看订单详情
 */
class OrderDetailClickListener implements View.OnClickListener {
	private ActivityOrderSuccess activity;
	private DriveInfo driveInfo;

	OrderDetailClickListener(ActivityOrderSuccess activity, DriveInfo driveInfo) {
		this.activity = activity;
		this.driveInfo = driveInfo;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ActivityDaiDrivingOrderDetail.class);
		// orderId is read at click time, not at construction, so the value current when the button
		// is tapped is sent.
		intent.putExtra("orderId", driveInfo.orderId);
		activity.startActivity(intent);
	}
}
