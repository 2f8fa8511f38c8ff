/*
 * A started service that only makes sure the location helper singleton exists, and cannot be
 * bound.
 */
package com.ixratia.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixratia.map.location.GaoDeLocationHelper;

/**
 * 每次启动时开启的后台服务：开始定位（定位助手创建时即开始），定位结果保存在 ZuCheApp.currentLocation 中供各界面使用
 */
public class ServiceBackground extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GaoDeLocationHelper.getInstance(this);
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service
		// until it is started again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}
}
