/*
 * After the email is saved, replaces the app's logged-in user with the reply's "user" node and
 * shows a success toast. The screen stays open.
 */
package com.ixratia.activity.myself;

import android.app.Activity;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 邮箱已保存：更新登录的用户
 */
class EmailSubmitCallback implements HttpListener {
	private ActivityUser activity;

	EmailSubmitCallback(ActivityUser activity) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		ZuCheApp.getInstance().setUser(xml.getChild("user"));
		// RESULT_OK is set without finishing, so the caller learns of the change when the user
		// leaves this screen.
		activity.setResult(Activity.RESULT_OK);
		activity.showToast(activity.getString(R.string.myself_user_email_success));
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
