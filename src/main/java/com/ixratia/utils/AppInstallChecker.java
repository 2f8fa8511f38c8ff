/*
 * Checks whether a package is installed, starts its launcher screen, and throttles taps through
 * one shared timestamp.
 */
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
		// A package with no launcher activity gives null and is skipped silently.
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * 防止重复点击：距上次点击已过 0.8 秒时返回 true，此次点击才响应（首页按钮只在返回 true 时处理）
	 */
	public static boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean allowed = now - lastClickTime >= 800;
		// The clock resets on every call, even a rejected one: taps at 0, 500 and 1000 ms give
		// true, false, false.
		lastClickTime = now;
		return allowed;
	}
}
