/*
 * Builds the startup report, sent without a loading indicator; the app version is filled in at
 * construction and the caller adds the first-start flag, device id and model before request sends
 * it.
 */
package com.ixratia.request;

import android.content.Context;

/**
 * 启动时上报设备：首次启动、设备号、机型和版本；返回客户端id（clientId）、版本更新信息（update）和启动配置（config）
 */
public class StartupRequest extends BaseHttpRequest {

	public StartupRequest(Context context) {
		super(context, "Startup");
		setShowLoading(false);
		try {
			// If the package lookup throws, the trace is printed and the request goes out with no
			// version parameter.
			setParam("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setFirstStart(boolean firstStart) {
		setParam("firstStart", firstStart);
	}

	public void setDeviceId(String deviceId) {
		setParam("deviceId", deviceId);
	}

	public void setDeviceModel(String deviceModel) {
		setParam("deviceModel", deviceModel);
	}

	public void request(HttpListener listener) {
		send(listener);
	}
}
