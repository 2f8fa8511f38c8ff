/*
 * Opens the order-state filter panel once the states have loaded: a new adapter over them is
 * installed, the panel is shown, orderStateOpen is set to 1 and the arrow is turned up.
 * OrderStateItemClickListener undoes the last three when a state is picked.
 */
package com.ixratia.activity.myself;

import android.view.View;

import com.ixratia.R;
import com.ixratia.request.HttpListener;
import com.ixratia.request.OrderStateLoader;
import com.ixratia.request.XmlNode;

/**
 * 订单状态已取得：展开状态列表
 */
class OrderStateDialogCallback implements HttpListener {
	private ActivityShortLeaseOrderList activity;
	private OrderStateLoader loader;

	OrderStateDialogCallback(ActivityShortLeaseOrderList activity, OrderStateLoader loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.orderStateAdapter = new OrderStateAdapter(activity, loader.getStates());
		activity.orderStateList.setAdapter(activity.orderStateAdapter);
		activity.orderStateFrame.setVisibility(View.VISIBLE);
		activity.orderStateOpen = 1;
		activity.orderChooseImage.setImageResource(R.drawable.choose_up);
	}

	@Override
	public void onHandleFailure(String message) {
		// The panel stays closed on failure.
		activity.showToast(message);
	}
}
