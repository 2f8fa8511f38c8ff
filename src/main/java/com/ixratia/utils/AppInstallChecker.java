package com.ixratia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 判断、启动已安装的应用，以及防止重复点击
 */
public class AppInstallChecker {

	private static long lastClickTime = 0;

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * 距上次点击不到 0.8 秒
	 */
	public static boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < 800;
		lastClickTime = now;
		return fast;
	}
}
