/*
 * Handles the login reply. On success it stores the returned user in the app, adds the user's
 * phone to the remembered login phones if it is not there yet, returns RESULT_OK and ends login
 * through the activity; on failure it shows the message. The two static helpers read and extend
 * that stored list, and the sign-up flow uses them as well.
 */
package com.ixratia.activity.account;

import android.app.Activity;
import android.text.TextUtils;

import com.ixratia.application.ZuCheApp;
import com.ixratia.request.HttpListener;
import com.ixratia.request.LoginRequest;
import com.ixratia.request.XmlNode;
import com.ixratia.utils.PreferenceUtil;

/**
 * 登录结果：保存用户，记住手机号，完成登录
 */
class LoginCallback implements HttpListener {
	private ActivityLogin activity;

	LoginCallback(ActivityLogin activity, LoginRequest request) {
		this.activity = activity;
	}

	/**
	 * 登录过的手机号以冒号分隔保存，新号码加在最后
	 */
	static String[] rememberedPhones() {
		// An empty store gives "" and "".split(":") returns one empty string, so the array always
		// has at least one entry.
		return PreferenceUtil.getString("last_login_phone", "").split(":");
	}

	/**
	 * A true flag means the phone is already listed, and the call does nothing. For example, with
	 * "138:139" stored and "150" not listed, the result is "138:139:150"; with nothing stored, the
	 * result is just "150".
	 */
	static void rememberPhone(String mobile, boolean remembered) {
		if (!remembered) {
			String phones = PreferenceUtil.getString("last_login_phone", "");
			PreferenceUtil.putString("last_login_phone", TextUtils.isEmpty(phones) ? mobile : phones + ":" + mobile);
		}
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		ZuCheApp app = ZuCheApp.getInstance();
		app.setUser(xml.getChild("user"));
		rememberPhone(app.getUserPhone(), activity.arrayContains(rememberedPhones(), app.getUserPhone()));
		activity.setResult(Activity.RESULT_OK);
		activity.finishLogin();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
