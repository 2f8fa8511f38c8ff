/*
 * Serves two steps. As the HttpListener of a DriveOrderScreeningRequest, it shows a spinner of the
 * returned states with itself as the listener. As that listener, it applies the state the user
 * picks.
 */
package com.ixratia.activity.myself;

import com.ixratia.R;
import com.ixratia.base.DateSelectListener;
import com.ixratia.model.DaiItem;
import com.ixratia.model.OrderState;
import com.ixratia.request.DriveOrderScreeningRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 订单状态已取得：弹出状态选择器；选定后从第一页重新加载该状态的订单
 */
class DriveOrderScreeningCallback extends DateSelectListener implements HttpListener {
	private ActivityDriveOrderList activity;
	private DriveOrderScreeningRequest request;

	DriveOrderScreeningCallback(ActivityDriveOrderList activity, DriveOrderScreeningRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.showSpinnerWheel("order_status", R.string.myself_order_state, request.getStates(), this);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}

	@Override
	public void onItemSelected(DaiItem item) {
		// The state's code must be a decimal string; otherwise Integer.parseInt throws.
		activity.orderStatus = Integer.parseInt(((OrderState) item).code);
		// Resetting to page 1 makes DriveOrderListCallback clear the list before adding the new
		// results.
		activity.pageNo = 1;
		activity.loadOrders(activity.orderStatus, activity.orderAmountLabel);
	}
}
