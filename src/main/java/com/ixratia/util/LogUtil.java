/*
 * Wraps android.util.Log; String.valueOf turns a null message into the text null before logging.
 */
package com.ixratia.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
