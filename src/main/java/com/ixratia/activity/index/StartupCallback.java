/*
 * Handles the startup report result. On success it saves clientId under the key_uuid preference
 * and parses the update child into the app's updateInfo. It also copies packageDesc and
 * pilotEnabled from the config child into the app-wide config map. A failure is ignored, so
 * startup goes on regardless.
 */
package com.ixratia.activity.index;

import com.ixratia.application.ZuCheApp;
import com.ixratia.model.UpdateInfo;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;
import com.ixratia.utils.PreferenceUtil;

/**
 * 启动上报的结果：保存客户端id，把版本更新信息和启动配置交给应用（首页读取）
 */
class StartupCallback implements HttpListener {
	private ActivitySplash activity;

	StartupCallback(ActivitySplash activity) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		ZuCheApp app = (ZuCheApp) activity.getApplication();
		PreferenceUtil.putString("key_uuid", xml.getChildText("clientId"));
		// The update info is kept on the Application object, which outlives the splash activity,
		// so later screens can read it.
		app.updateInfo = xml.getChild("update").toObject(UpdateInfo.class);
		XmlNode config = xml.getChild("config");
		ZuCheApp.getConfigMap().put("packageDesc", config.getChildText("packageDesc"));
		ZuCheApp.getConfigMap().put("pilotEnabled", config.getChildText("pilotEnabled"));
	}

	@Override
	public void onHandleFailure(String message) {
		// 上报失败不影响进入首页
	}
}
