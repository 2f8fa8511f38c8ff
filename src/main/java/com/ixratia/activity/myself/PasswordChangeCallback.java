/*
 * Shows a success message and closes the change-password screen when the request succeeds; on
 * failure the server message is shown and the screen stays open for another try.
 */
package com.ixratia.activity.myself;

import com.ixratia.R;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 密码已修改：提示并关闭页面
 */
class PasswordChangeCallback implements HttpListener {
	private ActivityUserChangePassword activity;

	PasswordChangeCallback(ActivityUserChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.showToast(activity.getString(R.string.myself_user_password_success));
		activity.finish();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
