/*
 * Once the new store's pricing succeeds, opens service selection with the activity's current order
 * under "car_info"; the response XML is not read. A failure shows a toast.
 */
package com.ixratia.activity.shortlease;

import android.content.Intent;

import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 新门店的价格已算出：去选择服务；失败时提示
 */
class PriceDetailLoadedListener implements HttpListener {
	private SpecialChangeStoreActivity activity;

	PriceDetailLoadedListener(SpecialChangeStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		Intent intent = new Intent(activity, SelectServiceActivity.class);
		intent.putExtra("car_info", activity.orderInfo);
		activity.startActivity(intent);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
