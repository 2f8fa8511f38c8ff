/*
 * Handles the store share content load for StoreShareActivity: on success copies the loader's
 * entry into activity.shareInfo, on failure shows the server's message as a toast.
 */
package com.ixratia.share;

import com.ixratia.request.DepartmentLoader;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 门店分享内容已加载
 */
class DepartmentCallback implements HttpListener {
	private StoreShareActivity activity;
	private DepartmentLoader loader;

	DepartmentCallback(StoreShareActivity activity, DepartmentLoader loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.shareInfo = loader.getEntry();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
