/*
 * Handles the order-count request result. On success it saves the request's order number under the
 * order_num preference, keeps the returned notice on the fragment and passes it to showNotice. A
 * failure is ignored.
 */
package com.ixratia.activity.index;

import com.ixratia.request.HttpListener;
import com.ixratia.request.OrderNumRequest;
import com.ixratia.request.XmlNode;
import com.ixratia.utils.PreferenceUtil;

/**
 * 保存本次的未完成订单数，服务器有提醒时显示
 */
class OrderNumCallback implements HttpListener {
	private FragmentMain fragment;
	private OrderNumRequest request;

	OrderNumCallback(FragmentMain fragment, OrderNumRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		PreferenceUtil.putString("order_num", request.getOrderNum());
		// The notice is kept on the fragment so that NoticeDismissListener can clear it once the
		// dialog closes.
		fragment.notice = request.getNotice();
		fragment.showNotice(fragment.notice);
	}

	@Override
	public void onHandleFailure(String message) {
	}
}
