/*
 * Handles the record-detail result for one card. On success it hands the request's records to the
 * card adapter at the group position given at construction. On failure it shows the message as a
 * toast.
 */
package com.ixratia.activity.myself;

import com.ixratia.request.CardDetailRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 一张卡的明细已取得：显示在该卡下
 */
class CardDetailCallback implements HttpListener {
	private ActivityTheCard activity;
	/**
	 * The group index is fixed when the request starts, so the results go under the card that was
	 * expanded.
	 */
	private int position;
	private CardDetailRequest request;

	CardDetailCallback(ActivityTheCard activity, int position, CardDetailRequest request) {
		this.activity = activity;
		this.position = position;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.cardAdapter.setRecords(position, request.getRecords());
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
