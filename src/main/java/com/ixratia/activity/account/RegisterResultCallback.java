/*
 * Handles the login that follows registration. On success it stores the returned user and adds the
 * phone to the remembered list through LoginCallback's shared helpers. It then sets
 * ActivityHelper.registered, returns RESULT_OK and closes the sign-up screen; on failure it shows
 * the message.
 */
package com.ixratia.activity.account;

import android.app.Activity;

import com.ixratia.application.ActivityHelper;
import com.ixratia.application.ZuCheApp;
import com.ixratia.request.HttpListener;
import com.ixratia.request.LoginRequest;
import com.ixratia.request.XmlNode;

/**
 * 注册后登录的结果：保存用户，记住手机号，回到登录页
 */
class RegisterResultCallback implements HttpListener {
	private ActivitySignUp activity;

	RegisterResultCallback(ActivitySignUp activity, LoginRequest request) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		ZuCheApp app = ZuCheApp.getInstance();
		app.setUser(xml.getChild("user"));
		LoginCallback.rememberPhone(app.getUserPhone(), activity.arrayContains(LoginCallback.rememberedPhones(), app.getUserPhone()));
		// This static flag is set before finish, so it is already true by the time the sign-up
		// screen closes.
		ActivityHelper.registered = true;
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
