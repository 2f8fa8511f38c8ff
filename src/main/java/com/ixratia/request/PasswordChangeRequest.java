/*
 * Builds a password change from the old password, the new password and its confirmation.
 */
package com.ixratia.request;

import android.content.Context;

/**
 * 修改登录密码：原密码、新密码、确认密码
 */
public class PasswordChangeRequest extends BaseHttpRequest {

	public PasswordChangeRequest(Context context) {
		super(context, "ChangePassword");
	}

	public void setParams(String oldPassword, String newPassword, String confirmPassword) {
		setParam("oldPassword", oldPassword);
		// The new password is sent under the key password, not newPassword.
		setParam("password", newPassword);
		setParam("confirmPassword", confirmPassword);
	}

	public void execute(HttpListener listener) {
		send(listener);
	}
}
