/*
 * Bridges the order pricing request to the confirm-order page. On success the page binds from the
 * loader, which holds the parsed order, so the XML argument is not read; a failure becomes a
 * toast.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.request.HttpListener;
import com.ixratia.request.OrderInfoLoader;
import com.ixratia.request.XmlNode;

/**
 * 订单费用已算出：显示订单；失败时提示
 */
class OrderLoadCallback implements HttpListener {
	private ConfirmOrderActivity activity;
	private OrderInfoLoader loader;

	OrderLoadCallback(ConfirmOrderActivity activity, OrderInfoLoader loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.bindOrderInfo(loader);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
