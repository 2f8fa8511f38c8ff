/*
 * Shows an estimated-price response on the order-confirmation screen. On success it appends each
 * fee the request parsed and sets the total text with a currency prefix. On failure it shows the
 * server message as a toast.
 */
package com.ixratia.activity.drive;

import com.ixratia.R;
import com.ixratia.model.FeeItem;
import com.ixratia.request.HttpListener;
import com.ixratia.request.OrderPriceRequest;
import com.ixratia.request.XmlNode;

/**
 * 预计费用返回：逐行显示费用明细和合计，失败时提示
 */
class OrderPriceCallback implements HttpListener {
	private ActivityConfirmOrder activity;
	private OrderPriceRequest request;

	OrderPriceCallback(ActivityConfirmOrder activity, OrderPriceRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		// Rows are added to whatever addFeeItem already holds, and nothing here clears earlier
		// rows first.
		for (FeeItem feeItem : request.getFees()) {
			activity.addFeeItem(feeItem);
		}
		// The total comes from the request object; the xml argument is not read.
		activity.expectPriceText.setText(activity.getString(R.string.RMB) + request.getTotalPrice());
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
