/*
 * Shows toasts one at a time: each show cancels the toast held in the shared static field, then
 * creates and stores the new one.
 */
package com.ixratia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：同一时间只显示一个，新的提示替换旧的；界面关闭时取消未消失的提示
 */
public class ToastUtil {

	private static Toast toast;

	public static void show(Context context, String message, int duration) {
		cancel();
		// The application context is passed rather than the caller's, so the static field never
		// keeps a screen's context.
		toast = Toast.makeText(context.getApplicationContext(), message, duration);
		toast.show();
	}

	public static void show(Context context, int resId, int duration) {
		show(context, context.getString(resId), duration);
	}

	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
