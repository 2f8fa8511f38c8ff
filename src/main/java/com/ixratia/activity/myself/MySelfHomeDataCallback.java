/*
 * On success, stores the entry it was built with as the screen's homeEntry and draws it. On
 * failure, a user who is no longer logged in has the screen closed with no toast; otherwise the
 * message is shown.
 */
package com.ixratia.activity.myself;

import com.ixratia.application.ZuCheApp;
import com.ixratia.model.MySelfHomeEntry;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 首页资料已填入 entry：保存并显示。已退出登录时关闭首页
 */
class MySelfHomeDataCallback implements HttpListener {
	private ActivityMySelfHome activity;
	private MySelfHomeEntry home;

	MySelfHomeDataCallback(ActivityMySelfHome activity, MySelfHomeEntry home) {
		this.activity = activity;
		this.home = home;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.homeEntry = home;
		activity.fillHomeData(home);
	}

	@Override
	public void onHandleFailure(String message) {
		if (!ZuCheApp.getInstance().isLogin()) {
			activity.finish();
			return;
		}
		activity.showToast(message);
	}
}
