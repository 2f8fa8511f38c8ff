/*
 * Handles the server reply after the profile data is saved. On success it replaces the app's
 * current user with the returned "user" node, reports RESULT_OK to the caller and closes the
 * screen; on failure it shows the server message.
 */
package com.ixratia.activity.account;

import android.app.Activity;

import com.ixratia.application.ZuCheApp;
import com.ixratia.request.AddMessageRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 资料已保存：更新用户并返回
 */
class AddMessageCallback implements HttpListener {
	private ActivityAddMessage activity;

	AddMessageCallback(ActivityAddMessage activity, AddMessageRequest request) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		// The user is stored before setResult and finish, so the new data is already in place when
		// the screen closes.
		ZuCheApp.getInstance().setUser(xml.getChild("user"));
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
