/*
 * Connects the store-list request to the change-store screen. On success the screen reads the
 * stores from the same loader that made the request. On failure the server message is shown as a
 * toast.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.request.HttpListener;
import com.ixratia.request.StoreListLoader;
import com.ixratia.request.XmlNode;

/**
 * 有该车的门店已加载：列出门店；失败时提示
 */
class StoreListLoadedListener implements HttpListener {
	private SpecialChangeStoreActivity activity;
	private StoreListLoader loader;

	StoreListLoadedListener(SpecialChangeStoreActivity activity, StoreListLoader loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.onStoreListLoaded(loader);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
