/*
 * Handles the brand list result. On success it stores the list on the activity and opens the brand
 * picker only when the list has entries. On failure it shows the message as a toast.
 */
package com.ixratia.activity.longlease;

import com.ixratia.request.BrandListRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 品牌列表返回后打开品牌选择；失败时提示原因
 */
class BrandCallback implements HttpListener {
	private ActivityLongLeaseMain activity;
	private BrandListRequest request;

	BrandCallback(ActivityLongLeaseMain activity, BrandListRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.brands = request.getBrandList();
		// An empty list keeps the picker closed, but activity.brands has still been replaced by
		// it.
		if (!activity.brands.isEmpty()) {
			activity.showBrandPicker();
		}
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
