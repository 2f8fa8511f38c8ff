/*
 * Loads services into the page and tracks the last failure in errorMessage. Success clears it
 * before the list is shown; failure stores the message and also shows it at once.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;
import com.ixratia.task.ServiceLoader;

/**
 * 可选服务已加载：显示服务列表；失败时记下错误，下一步时提示
 */
class ServiceLoadCallback implements HttpListener {
	private SelectServiceActivity activity;
	private ServiceLoader loader;

	ServiceLoadCallback(SelectServiceActivity activity, ServiceLoader loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.errorMessage = null;
		activity.onServicesLoaded(loader);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.errorMessage = message;
		activity.showToast(message);
	}
}
