/*
 * One callback type serves two screens. Each constructor sets only its own screen field and leaves
 * the other null, and both handlers branch on whether the car-detail screen was given. From the
 * car-detail screen, a success opens the order screen with the task's car info as the "free_drive"
 * extra. From the order screen, a success shows the price and the cash details. Failures are
 * toasted on whichever screen started the request.
 */
package com.ixratia.activity.freeride;

import android.content.Intent;

import com.ixratia.model.OrderDetail;
import com.ixratia.request.HttpListener;
import com.ixratia.request.OrderDetailTask;
import com.ixratia.request.XmlNode;

/**
 * 订单核对的结果。在车辆详情页：核对通过后带着订单中的车去确认订单页；
 * 在确认订单页：显示金额和费用明细。失败时提示原因
 */
class OrderDetailCallback implements HttpListener {
	private ActivityFreeCarInfo carInfoActivity;
	private ActivityFreeOrder orderActivity;
	private OrderDetailTask task;

	OrderDetailCallback(ActivityFreeCarInfo activity, OrderDetailTask task) {
		this.carInfoActivity = activity;
		this.task = task;
	}

	OrderDetailCallback(ActivityFreeOrder activity, OrderDetailTask task) {
		this.orderActivity = activity;
		this.task = task;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		// A null carInfoActivity means the order-screen constructor was used, so orderActivity is
		// set.
		if (carInfoActivity != null) {
			Intent intent = new Intent(carInfoActivity, ActivityFreeOrder.class);
			intent.putExtra("free_drive", task.getCarInfo());
			carInfoActivity.startActivity(intent);
		} else {
			OrderDetail detail = task.getOrderDetail();
			orderActivity.showPriceInfo(detail);
			orderActivity.showCashDetails(detail.cashDetails);
		}
	}

	@Override
	public void onHandleFailure(String message) {
		if (carInfoActivity != null) {
			carInfoActivity.showToast(message);
		} else {
			orderActivity.showToast(message);
		}
	}
}
