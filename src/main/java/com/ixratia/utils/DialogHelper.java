/*
 * Counts clicks per id in PreferenceUtil under track_click_<id>, and sends the Umeng events
 * show_<id> and done_<id>.
 */
package com.ixratia.utils;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 使用统计：按编号记录首页各入口的点击次数（存在本地）、页面的打开和流程的完成（统计事件）
 */
public class DialogHelper {

	public static void trackClick(int id) {
		PreferenceUtil.putInt("track_click_" + id, PreferenceUtil.getInt("track_click_" + id, 0) + 1);
	}

	public static void showTip(Activity activity, int id) {
		MobclickAgent.onEvent(activity, "show_" + id);
	}

	public static void dismiss(Activity activity, int id) {
		MobclickAgent.onEvent(activity, "done_" + id);
	}
}
