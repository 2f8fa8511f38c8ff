/*
 * Keeps a static map from event code to listeners and sends each event out by listener type. A
 * Handler gets a message on its own thread. A Runnable or AppCallback is queued on the main
 * looper, so none of them runs inside setFlag itself. Registrations last until setFlag(false,
 * code), which drops every listener for that code at once.
 */
package com.ixratia.application;

import android.os.Handler;
import android.os.Looper;

import com.ixratia.activity.drive.AppCallback;
import com.ixratia.model.CityInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 界面之间的事件中心：界面按事件号登记监听者，setFlag(true, 事件号) 通知该事件号的全部监听者，
 * setFlag(false, 事件号) 取消登记。监听者可以是 Handler（收到以事件号为 what 的消息）、
 * Runnable（在主线程运行）或 AppCallback（收到 200）。
 * 事件号：1000 短租下单流程完成，1024 代驾下单流程完成，1025 长租提交完成，1026 快易联刷新，
 * 1027 支付完成，1028 代驾订单成功。
 * 另存放界面之间共享的少量状态。
 */
public class ActivityHelper {

	/**
	 * 首页，登录后需要重建时使用
	 */
	public interface HomeActivity {
		void rebuild();
	}

	public static HomeActivity homeActivity;

	/**
	 * 刚刚通过注册完成登录
	 */
	public static boolean registered = false;

	/**
	 * 当前选择的城市
	 */
	public static CityInfo currentCity;

	/**
	 * Holds one list per code, created on the first registration. Adding the same listener twice
	 * makes it fire twice per event.
	 */
	private static HashMap<Integer, ArrayList<Object>> listeners = new HashMap<Integer, ArrayList<Object>>();
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void registerHandler(int code, Object listener) {
		ArrayList<Object> list = listeners.get(code);
		if (list == null) {
			list = new ArrayList<Object>();
			listeners.put(code, list);
		}
		list.add(listener);
	}

	public static void setFlag(boolean on, final int code) {
		if (!on) {
			// Removes the whole list, so one listener cannot be unregistered here while the others
			// for that code stay.
			listeners.remove(code);
			return;
		}
		ArrayList<Object> list = listeners.get(code);
		if (list == null) {
			return;
		}
		// Iterates a copy so registrations made during dispatch do not disturb the loop. Objects
		// of any other type are skipped without notice.
		for (final Object listener : new ArrayList<Object>(list)) {
			if (listener instanceof Handler) {
				((Handler) listener).sendEmptyMessage(code);
			} else if (listener instanceof Runnable) {
				mainHandler.post((Runnable) listener);
			} else if (listener instanceof AppCallback) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						((AppCallback) listener).onResult(200, null);
					}
				});
			}
		}
	}

	/**
	 * 是否刚刚通过注册完成登录；读取后清除
	 */
	public static boolean needRegisterFlag() {
		// Example: after a registration login, the first call returns true and every later call
		// returns false until registered is set again.
		boolean flag = registered;
		registered = false;
		return flag;
	}

	public static void setCurrentCity(CityInfo city) {
		currentCity = city;
	}
}
