/*
 * Hands a finished store-list load to the change-store page, which reads the stores from the
 * loader; the XML is ignored. A failure shows a toast.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.request.HttpListener;
import com.ixratia.request.StoreListLoader;
import com.ixratia.request.XmlNode;

/**
 * 有该车的门店已加载：列出门店；失败时提示
 */
class ResultCallbackRegistry implements HttpListener {
	private ChangeStoreActivity activity;
	private StoreListLoader loader;

	ResultCallbackRegistry(ChangeStoreActivity activity, StoreListLoader loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.onStoresLoaded(loader);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
