/*
 * Completes a QQ login started from ActivityShared: saves the token, open id and expiry to
 * preferences, sets them on the shared Tencent instance, and goes on to a QQ Zone share only for
 * the home share.
 */
package com.ixratia.share;

import com.ixratia.model.OpenAuthToken;
import com.ixratia.utils.PreferenceUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 登录成功后保存授权（ActivityShared 分享前读取），首页分享随即分享到 QQ 空间
 */
class TencentLoginListener implements IUiListener {
	private ActivityShared activity;

	TencentLoginListener(ActivityShared activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		// The SDK response object is turned into a string before parsing.
		OpenAuthToken token = activity.parseWeiboToken(String.valueOf(response));
		PreferenceUtil.putString("tx_access_token", token.accessToken);
		PreferenceUtil.putString("tx_expires_in", token.expiresIn);
		PreferenceUtil.putString("tx_openid", token.openId);
		// Puts the new login on the Tencent object directly instead of reloading it from
		// preferences.
		activity.tencent.setOpenId(token.openId);
		activity.tencent.setAccessToken(token.accessToken, token.expiresIn);
		// When isHomeShare is false the login is only saved and no share follows.
		if (activity.isHomeShare) {
			activity.shareToQqZone();
		}
	}

	@Override
	public void onError(UiError error) {
		activity.showToast(error.errorMessage);
	}

	@Override
	public void onCancel() {
	}
}
