/*
 * Completes a QQ login started from StoreShareActivity: saves the token, open id and expiry to
 * preferences, reloads the session from them and then shares to QQ.
 */
package com.ixratia.share;

import com.ixratia.model.OpenAuthToken;
import com.ixratia.utils.PreferenceUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 登录成功后保存授权并分享到 QQ 好友
 */
class LoginListener implements IUiListener {
	private StoreShareActivity activity;

	LoginListener(StoreShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		// The SDK response object is turned into a string before parsing.
		OpenAuthToken token = activity.parseTokenResponse(String.valueOf(response));
		PreferenceUtil.putString("tx_access_token", token.accessToken);
		PreferenceUtil.putString("tx_expires_in", token.expiresIn);
		PreferenceUtil.putString("tx_openid", token.openId);
		// Reloads the session from the values just saved, so the share below runs with the new
		// login.
		activity.restoreTencentSession();
		activity.shareToQq();
	}

	@Override
	public void onError(UiError error) {
		activity.showToast(error.errorMessage);
	}

	@Override
	public void onCancel() {
	}
}
