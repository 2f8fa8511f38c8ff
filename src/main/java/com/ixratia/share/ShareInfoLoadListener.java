/*
 * Handles the home share content load: on success hands the loader to the activity, on failure
 * toasts the message.
 */
package com.ixratia.share;

import com.ixratia.c.ShareInfoLoader;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 首页分享内容已加载
 */
class ShareInfoLoadListener implements HttpListener {
	private ActivityShared activity;
	private ShareInfoLoader loader;

	ShareInfoLoadListener(ActivityShared activity, ShareInfoLoader loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.applyShareInfo(loader);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
