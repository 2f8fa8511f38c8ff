/*
 * Applies a city price lookup to the all-rent screen. On success the list adapter gets the per-car
 * prices the request parsed, and the note text is set. On failure the prices become an empty list,
 * the note is cleared and the message is toasted.
 */
package com.ixratia.activity.drive;

import com.ixratia.model.DriveInfo.Car;
import com.ixratia.request.HttpListener;
import com.ixratia.request.PriceRequest;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 所选城市的价格返回：各车型显示起步价，显示计费说明；失败时提示并清除价格
 */
class PriceCallback implements HttpListener {
	private ActivityAllRent activity;
	private PriceRequest request;

	PriceCallback(ActivityAllRent activity, PriceRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		// The adapter can still be null when the response arrives, so prices are pushed only if it
		// exists; the note is set in either case.
		if (activity.listAdapter != null) {
			activity.listAdapter.setPrices(request.getPrices());
		}
		activity.noteText.setText(request.getNote());
	}

	@Override
	public void onHandleFailure(String message) {
		if (activity.listAdapter != null) {
			activity.listAdapter.setPrices(new ArrayList<Car>());
		}
		activity.noteText.setText("");
		activity.showToast(message);
	}
}
